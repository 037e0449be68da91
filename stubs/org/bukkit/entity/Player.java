/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity, CommandSender
{
	ItemStack getItemInHand();

	void openInventory(Inventory inventory);

	void teleport(Location location);
}
