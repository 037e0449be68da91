package imagic.the.cat.SimpleRP;

import java.util.HashMap;

import org.bukkit.Location;

/**
 * Named teleport location of a network, stored as a plain map like MusicArea.
 */
public class TPLocation extends SerializedLocation
{
	private static final long serialVersionUID = 1L;
	public TPLocation() { super(); }
	public TPLocation(HashMap<String, Object> data) { super(data); }
	
	public TPLocation(String name, Location l)
	{
		super(l);
		// The name shares the map with the location keys, so it is saved and loaded with them.
		this.put("name", name);
	}
	
	public String getName()
	{
		return (String)this.get("name");
	}
}
