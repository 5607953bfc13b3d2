package org.bukkit.event;

//Bukkit API stand-in: an event
public abstract class Event {
	public enum Result { DENY, DEFAULT }
}
