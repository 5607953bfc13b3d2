package org.bukkit;

//Bukkit API stand-in: effects
public enum Effect {
	ENDER_SIGNAL, EXTINGUISH
}
