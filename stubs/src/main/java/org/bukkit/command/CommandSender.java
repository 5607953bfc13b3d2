package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

//Bukkit API stand-in: the console, or a player; keeps the messages sent
public class CommandSender {
	public final List<String> messages = new ArrayList<>();

	public void sendMessage(String message) { messages.add(message); }
}
