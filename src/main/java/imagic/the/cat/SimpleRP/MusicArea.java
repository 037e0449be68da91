/*
 * Describes a circular music zone as a serialized location map with two extra entries, a radius
 * and a stream URL. The center is stored under the SerializedLocation keys, and the getters read
 * the extra entries back with casts.
 */
package imagic.the.cat.SimpleRP;

import java.util.HashMap;

import org.bukkit.Location;

public class MusicArea extends SerializedLocation
{
	private static final long serialVersionUID = 1L;
	public MusicArea() { super(); }
	public MusicArea(HashMap<String, Object> data) { super(data); }

	public MusicArea(Location center, Integer radius, String url)
	{
		super(center);
		this.put("radius", radius);
		this.put("url", url);
	}
	
	public Integer getRadius()
	{
		return (Integer)this.get("radius");
	}
	
	public String getUrl()
	{
		return (String)this.get("url");
	}
}
