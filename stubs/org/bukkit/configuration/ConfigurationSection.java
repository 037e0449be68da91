/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Part of a YAML configuration; a path's keys are separated by dots. */
public class ConfigurationSection
{
	private final Map<?, ?> map;

	public ConfigurationSection(Map<?, ?> map) { this.map = map; }

	protected Object get(String path)
	{
		Object value = map;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public Set<String> getKeys(boolean deep)
	{
		// Deep is ignored, so only top-level keys come back; Bukkit adds nested paths.
		Set<String> keys = new LinkedHashSet<String>();
		for (Object key : map.keySet())
			keys.add(String.valueOf(key));
		return keys;
	}

	public int getInt(String path, int def)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}
}
