package org.bukkit;

//Bukkit API stand-in: block types
public enum Material {
	STONE, ENDER_PORTAL_FRAME
}
