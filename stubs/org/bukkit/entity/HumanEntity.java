/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity
{
	String getName();

	PlayerInventory getInventory();
}
