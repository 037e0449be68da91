package imagic.the.cat.SimpleRP;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory as one string: its size, then "slot:type id:durability:amount" for each non-empty
 * slot, all separated by ";".
 */
public class InventoryDeSerializer
{
	public static final int PLAYER_INVENTORY_SIZE = 36;
	
	public static String InventoryToString(Inventory inv)
	{
		ItemStack[] contents = inv.getContents();
		// For 36 slots with 3 bread (id 297) in slot 2 this gives "36;2:297:0:3". Empty and air
		// slots are left out.
		String s = ""+contents.length;
		for(int i = 0; i < contents.length; i++)
			if(contents[i] != null && contents[i].getType() != Material.AIR)
				s += ";"+i+":"+contents[i].getTypeId()+":"+contents[i].getDurability()+":"+contents[i].getAmount();
		return s;
	}
	
	public static Inventory StringToInventory(String s)
	{
		String[] slots = s.split(";");
		// The empty string, which is what is loaded when nothing was saved, gives an empty
		// inventory of the player inventory size.
		int size = slots[0].equals("") ? PLAYER_INVENTORY_SIZE : Integer.parseInt(slots[0]);
		// Bukkit wants a size that is a multiple of 9, as 36 is.
		Inventory inv = Bukkit.getServer().createInventory(null, size);
		ItemStack[] contents = inv.getContents();
		for(int i = 1; i < slots.length; i++)
		{
			String[] fields = slots[i].split(":");
			// Fields are slot, id, durability, amount, but the ItemStack constructor takes amount
			// before durability.
			contents[Integer.parseInt(fields[0])] = new ItemStack(Material.getMaterial(Integer.parseInt(fields[1])),
					Integer.parseInt(fields[3]), Short.parseShort(fields[2]));
		}
		inv.setContents(contents);
		return inv;
	}
}
