package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

//Bukkit API stand-in: a plug-in's main class
public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private ClassLoader loader;
	private YamlConfiguration config;

	public void init(Server server, File dataFolder, ClassLoader loader) { this.server = server; this.dataFolder = dataFolder; this.loader = loader; }
	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }
	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	//from the plug-in's jar into its data folder
	public void saveResource(String name, boolean replace) {
		// Bukkit warns when an existing file is kept and throws IllegalArgumentException for a
		// missing resource; here a kept file is silent and a missing one fails inside Files.copy.
		File file = new File(dataFolder, name);
		if (!replace && file.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream in = loader.getResourceAsStream(name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public YamlConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	//the data folder's config.yml over the defaults of the bundled one
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8)));
	}
}
