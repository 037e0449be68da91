/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

public enum Material
{
	/**
	 * Only a few of Bukkit's materials.
	 */
	AIR(0), STONE(1), COBBLESTONE(4), APPLE(260), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276), WHEAT(296), BREAD(297);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	public static Material getMaterial(int id)
	{
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
