/*
 * Reads only top-level keys: a dotted path is not resolved through nested sections as in Bukkit,
 * and a key missing from the file is looked up in the defaults.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

//Bukkit API stand-in: top-level keys read with SnakeYAML, a missing one read from the defaults
public class YamlConfiguration {
	private final Map<Object, Object> values = new LinkedHashMap<>();
	private YamlConfiguration defaults;

	//empty for a missing file
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Map<?, ?> map = new Yaml().load(reader);
		if (map != null)
			config.values.putAll(map);
		return config;
	}

	public YamlConfiguration options() { return this; }

	public void copyDefaults(boolean copy) {
		if (copy && defaults != null)
			defaults.values.forEach(values::putIfAbsent);
	}

	public void setDefaults(YamlConfiguration defaults) { this.defaults = defaults; }
	public Object get(String path) { return values.containsKey(path) || defaults == null ? values.get(path) : defaults.get(path); }
	public int getInt(String path) { return getInt(path, 0); }
	public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	public String getString(String path) { return Objects.toString(get(path), null); }
}
