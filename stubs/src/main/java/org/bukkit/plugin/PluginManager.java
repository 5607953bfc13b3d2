package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

//Bukkit API and server stand-in: loads plug-ins, calls their listeners
public class PluginManager {
	private final Server server;
	private final Map<String, Command> commands = new HashMap<>();
	private final Set<String> defaultPermissions = new HashSet<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public PluginManager(Server server) { this.server = server; }
	public Command getCommand(String name) { return commands.get(name); }
	public Set<String> getDefaultPermissions() { return defaultPermissions; }

	//plugin.yml from the loader, a data folder named after the plug-in, onEnable
	public void loadPlugin(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"), plugin)));
		((Map<String, Map<String, Object>>) description.get("permissions")).forEach((node, permission) -> {
			// Only default: true grants the node; any other default, including op or not op,
			// leaves it ungranted.
			if (Boolean.TRUE.equals(permission.get("default")))
				defaultPermissions.add(node);
		});
		plugin.init(server, new File(pluginsFolder, (String) description.get("name")), loader);
		plugin.onEnable();
	}

	/**
	 * The plugin argument is unused here.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	public void callEvent(Event event) {
		handlers.forEach((method, listener) -> {
			try {
				if (method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
			} catch (ReflectiveOperationException e) {
				// Bukkit logs a failing handler and goes on; here the wrapped exception stops the
				// whole call.
				throw new RuntimeException(e);
			}
		});
	}
}
