/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

public class Location
{
	private final World world;
	private double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

	public Location(World world, double x, double y, double z, float yaw, float pitch)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public float getYaw() { return yaw; }
	public float getPitch() { return pitch; }

	public double distance(Location l)
	{
		if (l.world != world)
			throw new IllegalArgumentException("Cannot measure distance between two worlds");
		return Math.sqrt((x - l.x) * (x - l.x) + (y - l.y) * (y - l.y) + (z - l.z) * (z - l.z));
	}

	/**
	 * Unlike Bukkit, which throws when the two locations' worlds differ, this stub adds the
	 * coordinates of a location in any world.
	 */
	public Location add(Location l)
	{
		x += l.x;
		y += l.y;
		z += l.z;
		return this;
	}

	@Override
	public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
