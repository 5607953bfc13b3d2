package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

//Bukkit API and server stand-in: a player who joined
public class Player extends CommandSender {
	private final Server server;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final World world = new World();
	private int level, totalExperience;
	private float exp;

	public Player(Server server) { this.server = server; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public float getExp() { return exp; }
	public void setExp(float exp) { this.exp = exp; }
	public int getTotalExperience() { return totalExperience; }
	public void setTotalExperience(int totalExperience) { this.totalExperience = totalExperience; }
	//2L+7 points up to level 15, 5L-38 to 30, 9L-158 from 31
	public int getExpToLevel() { return level <= 15 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158; }

	//fills the progress bar, rolling into the next level when full
	public void giveExp(int amount) {
		totalExperience += amount;
		float points = exp * getExpToLevel() + amount;
		for (; points >= getExpToLevel(); level++)
			points -= getExpToLevel();
		exp = points / getExpToLevel();
	}

	//given or taken, else plugin.yml's default
	public boolean hasPermission(String node) { return permissions.getOrDefault(node, server.getPluginManager().getDefaultPermissions().contains(node)); }
	public void setPermission(String node, boolean value) { permissions.put(node, value); }
	//never null: an empty hand is an item of type 0
	public ItemStack getItemInHand() { return inventory.getContents()[0] == null ? new ItemStack(0) : inventory.getContents()[0]; }
	public void setItemInHand(ItemStack item) { inventory.getContents()[0] = item; }
	public PlayerInventory getInventory() { return inventory; }
	public World getWorld() { return world; }
	public Location getEyeLocation() { return new Location(); }
	public void playEffect(Location location, Effect effect, int data) { System.out.println("effect for player: " + effect); }
}
