/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A slot shows a copy of its stack; an empty slot holds air. */
public class GenericSlot extends Widget
{
	private ItemStack item = new ItemStack(Material.AIR);

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack item) { this.item = item == null ? new ItemStack(Material.AIR) : item.clone(); }

	public boolean onItemPut(ItemStack item) { return true; }
	public boolean onItemTake(ItemStack item) { return true; }
	public boolean onItemExchange(ItemStack current, ItemStack cursor) { return true; }

	/** A client takes the stack, if the slot lets it: the stack, or null. */
	public ItemStack take()
	{
		ItemStack taken = item;
		if (!onItemTake(taken))
			return null;
		item = new ItemStack(Material.AIR);
		return taken;
	}

	/** A client puts a stack in the empty slot, if the slot lets it. */
	public boolean put(ItemStack stack)
	{
		if (!onItemPut(stack))
			return false;
		item = stack;
		return true;
	}
}
