/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity
{
	Location getLocation();

	EntityType getType();
}
