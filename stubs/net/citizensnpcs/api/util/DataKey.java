/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.util;

import java.util.HashMap;
import java.util.Map;

/** Keys held in memory; a relative key sees the same data under its own prefix. */
public class DataKey
{
	private final Map<String, Object> data;
	private final String path;

	public DataKey() { this(new HashMap<String, Object>(), ""); }

	private DataKey(Map<String, Object> data, String path)
	{
		this.data = data;
		this.path = path;
	}

	public DataKey getRelative(String key) { return new DataKey(data, path + key + "."); }

	public String getString(String key, String def)
	{
		Object value = data.get(path + key);
		return value instanceof String ? (String) value : def;
	}

	public void setString(String key, String value) { data.put(path + key, value); }

	public int getInt(String key, int def)
	{
		Object value = data.get(path + key);
		return value instanceof Integer ? (Integer) value : def;
	}

	public void setInt(String key, int value) { data.put(path + key, value); }
}
