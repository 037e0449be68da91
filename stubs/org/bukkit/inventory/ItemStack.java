/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Unlike Bukkit's ItemStack, this stub keeps Object's equals, so two stacks compare by identity.
 */
public class ItemStack
{
	private final Material type;
	private int amount;
	private final short durability;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short durability)
	{
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public short getDurability() { return durability; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	@Override
	public ItemStack clone() { return new ItemStack(type, amount, durability); }
}
