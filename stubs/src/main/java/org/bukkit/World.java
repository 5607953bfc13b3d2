package org.bukkit;

//Bukkit API stand-in: a world, printing its effects
public class World {
	public void playEffect(Location location, Effect effect, int data) { System.out.println("effect in world: " + effect); }
}
