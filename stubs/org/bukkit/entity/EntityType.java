/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.entity;

public enum EntityType
{
	PLAYER("Player"), ZOMBIE("Zombie"), SKELETON("Skeleton"), CREEPER("Creeper"), SLIME("Slime");

	private final String name;

	EntityType(String name) { this.name = name; }

	public String getName() { return name; }
}
