package org.bukkit;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

//Minecraft server stand-in: its plug-ins and commands
public class Server {
	private final PluginManager pluginManager = new PluginManager(this);

	public PluginManager getPluginManager() { return pluginManager; }

	//a command line without its slash; a false from the plug-in shows the usage
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = pluginManager.getCommand(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
	}
}
