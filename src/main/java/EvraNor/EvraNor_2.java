/*
 * Plugin entry point: it loads the config into static fields, registers the listener, and serves a
 * command. Holding a plain item, the command charges it with up to a requested number of levels;
 * holding an imbued item, it reports the level stored in it. The static helpers write a level as
 * the first lore line "N levels" and read it back from that line's digits. They also convert
 * between levels and experience using three ranges. The listener and the command both read the
 * static fields, so onEnable must fill them first.
 */
package EvraNor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class EvraNor_2 extends JavaPlugin {

	public static final boolean DEBUG = false;

	public static EvraNorListener listener;
	public static Logger logger;
	public static Server server;
	
	/**
	 * Numeric item type ids for the plain and the imbued item; held items are compared against
	 * these.
	 */
	public static int itemid;
	public static int imbuedid;
	public static int maxlevel;
	/**
	 * Lower bound of the share of stored experience that pearlRestore returns; the share is drawn
	 * at random from this value up to 1.0.
	 */
	public static double exprate;
	public static boolean alwaysBlockRightClick;
	public static String chatcolor = "§7";
	public static String chatcolorerror = "§7";
	public static String msgCheck;
	public static String msgClickBlock;
	public static String msgUnstack;
	public static String msgImbue;
	public static String msgRestore;
	public static String msgPermissionImbue;
	public static String msgPermissionRestore;
	public static String msgNotHoldingPearl;
	
	public void onEnable() {
		logger = Logger.getLogger("Minecraft");
		EvraNor_2.server = this.getServer();
		
		//load / copy config
		YamlConfiguration configYaml = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "config.yml"));
		// A config whose configversion is below this threshold, or missing (read as 0), is
		// overwritten by the bundled config.yml and reloaded; otherwise defaults are copied in for
		// any missing keys.
		if (7 > configYaml.getInt("configversion", 0)) {
			this.saveResource("config.yml", true);
			this.reloadConfig();
		} else this.getConfig().options().copyDefaults(true);
		//cache config values in static fields
		itemid = this.getConfig().getInt("itemid");
		imbuedid = this.getConfig().getInt("imbuedid");
		maxlevel = this.getConfig().getInt("maxlevel");
		exprate = this.getConfig().getDouble("expreturnrate");
		alwaysBlockRightClick = this.getConfig().getBoolean("alwaysBlockRightClick");
		// '&' colour codes in the config become '§' formatting codes.
		EvraNor_2.chatcolor = this.getConfig().getString("chatcolor").replace('&', '§');
		EvraNor_2.chatcolorerror = this.getConfig().getString("chatcolorerror").replace('&', '§');
		EvraNor_2.msgCheck = this.getConfig().getString("msgCheck");
		EvraNor_2.msgClickBlock = this.getConfig().getString("msgClickBlock");
		EvraNor_2.msgUnstack = this.getConfig().getString("msgUnstack");
		EvraNor_2.msgImbue = this.getConfig().getString("msgImbue");
		EvraNor_2.msgRestore = this.getConfig().getString("msgRestore");
		EvraNor_2.msgPermissionImbue = this.getConfig().getString("msgPermissionImbue");
		EvraNor_2.msgPermissionRestore = this.getConfig().getString("msgPermissionRestore");
		EvraNor_2.msgNotHoldingPearl = this.getConfig().getString("msgNotHoldingPearl");
		
		//register
		listener = new EvraNorListener(this);
		// Registered only after every setting is cached, since the handlers read them; onCommand
		// also reaches the listener through the static field.
		server.getPluginManager().registerEvents(listener,this);
		
		//enable
		logger.info("EvraNor: Plugin loading complete. Plugin enabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		//test for player
		if (!(sender instanceof Player)) {
			sender.sendMessage("Console can't use this!");
			return true;
		}
		
		Player player = (Player)sender;
		ItemStack item = player.getItemInHand();
		
		//check held item
		if (item.getTypeId() == EvraNor_2.imbuedid) {
			//give info about pearl in hand
			final int pearlLevel = EvraNor_2.getPearlLevel(item);
			if (pearlLevel > 0) {
				sender.sendMessage(
					EvraNor_2.chatcolor + String.format(EvraNor_2.msgCheck, EvraNor_2.levelToXP(pearlLevel), pearlLevel));
			} else {
				// An imbued-type item with no stored level; returning false makes Bukkit show the
				// command usage.
				return false;
			}
			return true;
		} else if (item.getTypeId() != EvraNor_2.itemid) {
			sender.sendMessage(EvraNor_2.chatcolorerror + EvraNor_2.msgNotHoldingPearl);
			return true;
		}
		//we're holding a normal pearl
		
		try {
			//check xp level, resyncing the display
			int playerLevel = EvraNor_2.listener.updateXPDisplay(player);
			
			//request limit
			int requestMaxLevel = Integer.parseInt(args[0].replaceAll("[\\D]", ""));
			
			//so how many levels can we give?
			int levelsCharge = Math.min(playerLevel,requestMaxLevel);
			
			//perform a charge event
			if (levelsCharge > 0) {
				// levelsCharge is the smaller of the player's level and the digits of the
				// argument: a level 20 player asking "15" charges 15, and asking "abc40" charges
				// 20, still capped at maxlevel.
				EvraNor_2.listener.pearlCharge(player,levelsCharge,item);
			} else { 
				sender.sendMessage(EvraNor_2.chatcolorerror + "You have less than 7 experience, hardly worth storing.");
			}
			//done
			return true;
			
		} catch(Exception e) {
			
			// Reached when no argument is given or the argument has no digits (parseInt of an
			// empty string); false shows the usage.
			return false;
			
		}
	}

	//static helpers
	public static int getPearlLevel(ItemStack item) {
		
		List<String> myLore = item.getItemMeta().getLore();
		if (myLore != null && myLore.size() > 0) {
			// Keeps digits only, so "12 levels" reads as 12.
			return Integer.parseInt(myLore.get(0).replaceAll("[\\D]", ""));
		} else {
			return 0;
		}
	}
	
	public static void setPearlLevel(ItemStack item, int levels) {
		
		final ItemMeta meta = item.getItemMeta();
		final List<String> myLore = new ArrayList<String>();
		
		// Written in the form getPearlLevel reads back; the display name is fixed.
		myLore.add(levels+" levels");
		meta.setLore(myLore);
		meta.setDisplayName("Experience Pearl");
		
		item.setItemMeta(meta);
	}
	
	//total xp needed to reach the given level
	public static int levelToXP(int levels) {
		int xp = 0;
		// Cumulative experience by range: level 16 needs 352, level 17 needs 394 and level 32
		// needs 1628.
		if (levels <= 16) {
			xp = levels*levels + 6*levels;
		} else if (levels <= 31) {
			xp = (int)(2.5*(levels*levels) - (40.5*levels)) + 360;
		} else {
			xp = (int)(4.5*(levels*levels) - (162.5*levels)) + 2220;
		}
		return xp;
	}
	
	//xp gained so far within the given level, from the progress fraction
	public static int percentageAtLevel(float percent, int levels) {
		// Size of the current level in experience: 2L+7 up to level 15, 5L−38 up to level 30 and
		// 9L−158 above; level 20 spans 62.
		if (levels <= 15) {
			levels = 2*levels + 7;
		} else if (levels <= 30) {
			levels = 5*levels - 38;
		} else {
			levels = 9*levels - 158;
		}
		// The cast truncates toward zero, so partial points are dropped.
		return (int)(levels*percent); 
	}
}
