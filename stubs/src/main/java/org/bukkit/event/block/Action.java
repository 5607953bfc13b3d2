package org.bukkit.event.block;

//Bukkit API stand-in: how a player clicked
public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
