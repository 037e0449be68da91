/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/** A plug-in's config.yml; a value that the file lacks gives the default that the caller names. */
public class FileConfiguration extends ConfigurationSection
{
	public FileConfiguration(File file) { super(read(file)); }

	private static Map<?, ?> read(File file)
	{
		Map<?, ?> map = null;
		if (file.exists())
			try (Reader r = new FileReader(file))
			{
				map = new Yaml().load(r);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		return map == null ? new LinkedHashMap<Object, Object>() : map;
	}

	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	public String getString(String path, String def)
	{
		Object value = get(path);
		return value == null || value instanceof Map ? def : value.toString();
	}

	public double getDouble(String path, double def)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def)
	{
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}
}
