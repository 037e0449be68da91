/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.inventory;

/** A player's (or an NPC's) inventory; slot 0 is the one in hand. */
public class PlayerInventory extends Inventory
{
	public PlayerInventory(int size) { super(size); }

	/** Fills the stacks of the same kind up to 64, then the empty slots; what finds no room is lost. */
	public void addItem(ItemStack... items)
	{
		// Leftovers are lost here; Bukkit returns them in a map.
		for (ItemStack item : items)
		{
			int left = item.getAmount();
			for (int pass = 0; pass < 2; pass++)
				for (int i = 0; i < contents.length && left > 0; i++)
				{
					ItemStack s = contents[i];
					boolean empty = s == null || s.getType() == org.bukkit.Material.AIR;
					if (pass == 1 && empty)
						contents[i] = s = new ItemStack(item.getType(), 0, item.getDurability());
					else if (empty || s.getType() != item.getType() || s.getDurability() != item.getDurability())
						continue;
					int n = Math.min(left, 64 - s.getAmount());
					s.setAmount(s.getAmount() + n);
					left -= n;
				}
		}
	}

	public void setItem(int index, ItemStack item) { contents[index] = item; }
}
