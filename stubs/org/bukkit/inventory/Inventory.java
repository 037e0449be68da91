/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.inventory;

/** Slots that hold the live stacks: a stack taken from getContents() and changed changes the inventory. */
public class Inventory
{
	protected final ItemStack[] contents;

	public Inventory(int size) { contents = new ItemStack[size]; }

	public ItemStack[] getContents() { return contents.clone(); }

	public void setContents(ItemStack[] items)
	{
		if (items.length > contents.length)
			throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
		for (int i = 0; i < contents.length; i++)
			contents[i] = i < items.length ? items[i] : null;
	}
}
