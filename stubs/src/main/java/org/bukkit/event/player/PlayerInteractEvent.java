/*
 * Both use results start as DEFAULT, whereas Bukkit starts the block result at DENY without a
 * block and ALLOW with one.
 */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

//Bukkit API stand-in: a click, with the stack in the hand or null, and the block or null
public class PlayerInteractEvent extends Event {
	private final Player player;
	private final Action action;
	private final ItemStack item;
	private final Block block;
	private Result useItem = Result.DEFAULT, useBlock = Result.DEFAULT;

	public PlayerInteractEvent(Player player, Action action, ItemStack item, Block block) { this.player = player; this.action = action; this.item = item; this.block = block; }
	public Player getPlayer() { return player; }
	public Action getAction() { return action; }
	public ItemStack getItem() { return item; }
	public Block getClickedBlock() { return block; }
	public Result useItemInHand() { return useItem; }
	public Result useInteractedBlock() { return useBlock; }
	public void setUseItemInHand(Result result) { useItem = result; }
	public void setUseInteractedBlock(Result result) { useBlock = result; }
}
