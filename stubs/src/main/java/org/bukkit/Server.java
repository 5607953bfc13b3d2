/*
 * A concrete class with a constructor and a main method, where Bukkit's Server is an interface;
 * main replays typed actions on one player and prints the state after each accepted line.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

//Minecraft server stand-in; main plays a player's actions from standard input
public class Server {
	private final PluginManager pluginManager = new PluginManager(this);

	public PluginManager getPluginManager() { return pluginManager; }

	//a command line without its slash; a false from the plug-in shows the usage
	public void dispatchCommand(CommandSender sender, String line) {
		// Returns nothing, where Bukkit's dispatchCommand returns a boolean.
		String[] words = line.trim().split(" +");
		Command command = pluginManager.getCommand(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
	}

	static ItemStack stack(String[] words) { return new ItemStack(Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1); }

	//loads the plug-in jar, its data folder beside it; one player joins
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.pluginManager.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), jar.getParentFile());
		Player player = new Player(server);
		CommandSender console = new CommandSender();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			try {
				switch (words[0]) {
				case "xp" -> player.giveExp(Integer.parseInt(words[1]));
				case "hold" -> player.setItemInHand(words[1].equals("0") ? null : stack(words));
				case "give" -> player.getInventory().addItem(stack(words));
				case "perm" -> player.setPermission(words[1], Boolean.parseBoolean(words[2]));
				case "console" -> server.dispatchCommand(console, line.trim().substring(7));
				case "left", "right" -> {
					Block block = words.length > 1 ? new Block(Material.valueOf(words[1])) : null;
					PlayerInteractEvent event = new PlayerInteractEvent(player, Action.valueOf(words[0].toUpperCase() + (block == null ? "_CLICK_AIR" : "_CLICK_BLOCK")), player.getInventory().getContents()[0], block);
					server.pluginManager.callEvent(event);
					System.out.println("item use " + event.useItemInHand() + ", block use " + event.useInteractedBlock());
				}
				default -> {
					if (!words[0].startsWith("/"))
						throw new IllegalArgumentException();
					server.dispatchCommand(player, line.trim().substring(1));
				}
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("usage: xp N | hold ID [N] | give ID [N] | left|right [BLOCK] | perm NODE true|false | /COMMAND | console COMMAND");
				continue;
			}
			for (CommandSender sender : List.of(player, console)) {
				sender.messages.forEach(System.out::println);
				sender.messages.clear();
			}
			ItemStack[] slots = player.getInventory().getContents();
			System.out.println("level " + player.getLevel() + ", progress " + player.getExp() + ", total " + player.getTotalExperience() + ", hand " + slots[0]
					+ ", inventory " + Arrays.stream(slots).skip(1).filter(Objects::nonNull).toList());
		}
	}
}
