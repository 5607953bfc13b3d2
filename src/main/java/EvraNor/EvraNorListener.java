/*
 * Lets players store experience levels in a plain item and get them back later, by clicking with
 * it. Left-clicking a plain item turns the player's levels into a new imbued item, and
 * left-clicking an imbued item returns a random share of them. Right-clicks are cancelled where
 * the item would otherwise be used or thrown. onPlayerInteract picks the case and first calls
 * updateXPDisplay, so the total experience matches the visible level before pearlCharge or
 * pearlRestore subtract from it or add to it. Both rebuild experience by zeroing it and granting
 * the new total, and read every setting from EvraNor_2's static fields.
 */
package EvraNor;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EvraNorListener implements Listener {

	long timer;
	/**
	 * Set by the constructor to the plugin that registered this listener.
	 */
	public static EvraNor_2 instance;
	
	public EvraNorListener(EvraNor_2 varInstance) {
		EvraNorListener.instance = varInstance;
	}

	//INTERACTION
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		ItemStack item = event.getItem();
		if (item == null)
			return;
		int typeId = item.getTypeId();
		
		// Only the two configured item types go further; any other held item leaves the event
		// untouched.
		if (typeId != EvraNor_2.itemid && typeId != EvraNor_2.imbuedid)
			return;
		Player player = event.getPlayer();
		// Zero for a plain item, since getPearlLevel returns 0 when there is no lore.
		int pearlLevel = EvraNor_2.getPearlLevel(item);
		
		// Right-clicks are handled here when the item is imbued or when the config blocks
		// right-clicks outright; otherwise a right-click on a block falls through to the next
		// branch.
		if ((EvraNor_2.alwaysBlockRightClick || pearlLevel > 0) && 
				(event.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK || 
				event.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_AIR)) {
			if (pearlLevel > 0) {
				player.sendMessage(EvraNor_2.chatcolor + String.format(EvraNor_2.msgCheck, EvraNor_2.levelToXP(pearlLevel), pearlLevel));
				// Clicking an end portal frame with an imbued item is refused, so it can't be
				// placed as an eye of ender.
				if (event.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.ENDER_PORTAL_FRAME) {
					event.setUseInteractedBlock(org.bukkit.event.Event.Result.DENY);
					player.sendMessage("§dPft, trying to skip blaze powder? This only /looks/ like an Eye of Ender 9_9");
				}
				// Denying item use stops the imbued item from acting as its base type, for example
				// being thrown.
				event.setUseItemInHand(org.bukkit.event.Event.Result.DENY);
				return;
			} else if (EvraNor_2.alwaysBlockRightClick) {
				event.setUseItemInHand(org.bukkit.event.Event.Result.DENY);
				return;
			}
		} else if (event.getAction() == org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK) {
			//368 = ender pearl, 381 = eye of ender
			if (typeId == 368 || (typeId == 381 && event.getClickedBlock().getType() != Material.ENDER_PORTAL_FRAME)) {
				player.sendMessage(EvraNor_2.chatcolorerror + EvraNor_2.msgClickBlock);
				event.setUseItemInHand(org.bukkit.event.Event.Result.DENY);
				return;
			}
		} else if (event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_AIR || event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_BLOCK) {
			// Resync first, so the arithmetic on total experience in pearlCharge starts from what
			// the player sees.
			int levels = updateXPDisplay(player);
			if (pearlLevel > 0) {
				pearlRestore(player, item);
			} else if (typeId == EvraNor_2.itemid && levels > 0) {
				// Offers every current level; pearlCharge caps the amount at maxlevel.
				pearlCharge(player, levels, item);
			}
		}
	}
	
	//resync total xp with the displayed level and progress, returns the level
	public int updateXPDisplay(Player player) {
		int levels = player.getLevel();
		// levelToXP gives the experience for the full levels and percentageAtLevel the part earned
		// inside the current level; level 5 with a half-filled bar gives 55 + 8 = 63.
		int totalXP = EvraNor_2.levelToXP(levels) + EvraNor_2.percentageAtLevel(player.getExp(),levels);
		if (totalXP != player.getTotalExperience()) {
			player.setExp(0);
			player.setLevel(0);
			player.setTotalExperience(0);
			// giveExp from zero rebuilds level, bar and total together.
			player.giveExp(totalXP);
		}
		return levels;
	}
	
	//charge pearl
	public void pearlCharge(Player player, int levels, ItemStack item) {
		if (!player.hasPermission("evranor.imbue")) {
			player.sendMessage(EvraNor_2.chatcolorerror + EvraNor_2.msgPermissionImbue);
			return;
		}
		
		if (levels > EvraNor_2.maxlevel) 
			levels = EvraNor_2.maxlevel;

		//remove charged from itemstack, give charging itemstack
		ItemStack newPearl = new ItemStack(EvraNor_2.imbuedid);
		EvraNor_2.setPearlLevel(newPearl, levels);
		
		// A single item is replaced in hand. From a stack, the imbued item goes into the
		// inventory, and if no slot is free the method returns before any experience is taken.
		if (item.getAmount() == 1) {
			player.setItemInHand(newPearl);
		} else if (player.getInventory().addItem(newPearl).size() > 0) {
				player.sendMessage(EvraNor_2.chatcolorerror + "Couldn't find inventory spot to store imbued item!");
			return;
		} else {
			item.setAmount(item.getAmount()-1);
		}
		
		// Relies on the caller having resynced the total; a level 17 player charging 17 levels
		// loses 394 and keeps only the bar progress.
		int totalXP = player.getTotalExperience() - EvraNor_2.levelToXP(levels); 
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		player.giveExp(totalXP);

		//user notify
		player.sendMessage(EvraNor_2.chatcolor + String.format(EvraNor_2.msgImbue, EvraNor_2.levelToXP(levels), levels));
		player.getWorld().playEffect(player.getEyeLocation(), Effect.ENDER_SIGNAL, 0);
		player.playEffect(player.getEyeLocation(), Effect.EXTINGUISH, 0);
	}
	
	//restore xp from imbued pearl
	public void pearlRestore(Player player, ItemStack item) {
			
		if (!player.hasPermission("evranor.restore")) {
			player.sendMessage(EvraNor_2.chatcolorerror + EvraNor_2.msgPermissionRestore);
			return;
		}
		
		int levels = EvraNor_2.getPearlLevel(item);
		
		//remove imbued from itemstack, give plain itemstack
		ItemStack newPearl = new ItemStack(EvraNor_2.itemid);
		
		// A lone imbued item turns plain in hand only when no plain item is elsewhere in the
		// inventory; otherwise the plain item is added so it can stack, and the hand is then
		// cleared or decremented.
		if (item.getAmount() == 1 && !player.getInventory().contains(EvraNor_2.itemid)) {
			player.setItemInHand(newPearl);
		} else if (player.getInventory().addItem(newPearl).size() > 0) {
				// Returning here leaves both the imbued item and the player's experience
				// unchanged.
				player.sendMessage(EvraNor_2.chatcolorerror + "Couldn't find inventory spot to store item!");
			return;
		} else if (item.getAmount() == 1) {
			player.setItemInHand(null);
		} else {
			item.setAmount(item.getAmount()-1);
		}

		//calculate give xp (random)
		int extraXP = (int)(EvraNor_2.levelToXP(levels) *
				(EvraNor_2.exprate+Math.random()*(1.0-EvraNor_2.exprate)));

		//user notify
		player.sendMessage(
				EvraNor_2.chatcolor + String.format(EvraNor_2.msgRestore, extraXP, levels));

		// extraXP is a random share between exprate and the full stored value. For example, 10
		// levels (160) at exprate 0.5 yields 80 to 159. The current total is added back before
		// the reset and re-grant.
		extraXP += player.getTotalExperience();
		player.setExp(0);
		player.setLevel(0);
		player.setTotalExperience(0);
		
		player.giveExp(extraXP);
		player.getWorld().playEffect(player.getEyeLocation(), Effect.ENDER_SIGNAL, 0);
		player.playEffect(player.getEyeLocation(), Effect.EXTINGUISH, 0);
	}
}
