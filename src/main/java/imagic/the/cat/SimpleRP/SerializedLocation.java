/*
 * Stores a Bukkit location as a string-keyed map of world name, coordinates, yaw and pitch, so it
 * can be kept as plain data. It rebuilds a Location against the server's currently loaded worlds.
 */
package imagic.the.cat.SimpleRP;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.World;

public class SerializedLocation extends HashMap<String, Object>
{
	private static final long serialVersionUID = 1L;
	public SerializedLocation() { super(); }
	public SerializedLocation(HashMap<String, Object> data) { super(); this.putAll(data); }
	
	public SerializedLocation(Location l)
	{
		super();
		this.put("world", l.getWorld().getName());
		this.put("x", l.getX());
		this.put("y", l.getY());
		this.put("z", l.getZ());
		this.put("yaw", l.getYaw());
		this.put("pitch", l.getPitch());
	}
	
	public Location getLocation(SimpleRP plugin)
	{
		// If the named world is not loaded, the method returns null.
		World w = plugin.getServer().getWorld((String) this.get("world"));
		Location l = null;
		if(w != null)
		{
			float pitch = 0.0f;
			float yaw = 0.0f;
			// The constructor stores the angles as Float, but a map filled from other data may
			// hold Double, so both types are accepted. Any other type leaves the angle at 0.
			if(this.get("pitch") instanceof Double)
				pitch = ((Double)this.get("pitch")).floatValue();
			else if(this.get("pitch") instanceof Float)
				pitch = (Float)this.get("pitch");
			
			if(this.get("yaw") instanceof Double)
				yaw = ((Double)this.get("yaw")).floatValue();
			else if(this.get("yaw") instanceof Float)
				yaw = (Float)this.get("yaw");
			
			// The coordinates are cast directly, so they must be Double in the map.
			l = new Location(w, (Double)this.get("x"), (Double)this.get("y"), (Double)this.get("z"), yaw, pitch);
		}
		return l;
	}
}
