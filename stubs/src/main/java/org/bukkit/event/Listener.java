package org.bukkit.event;

//Bukkit API stand-in: holds @EventHandler methods
public interface Listener {
}
