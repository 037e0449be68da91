/*
 * Citizens trait that keeps an NPC's inventory as one serialized string across despawns and
 * restarts. Despawn captures the entity's inventory into the field, and spawn writes it back onto
 * the entity. Load and save move the same string to and from the NPC's stored data under the
 * contents key.
 */
package imagic.the.cat.SimpleRP;

import net.citizensnpcs.api.event.NPCDespawnEvent;
import net.citizensnpcs.api.event.NPCSpawnEvent;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.Inventory;

public class SaveInventoryTrait extends Trait
{
	private SimpleRP plugin;
	private String serialized_inv;
	
	public SaveInventoryTrait()
	{
		super("saveinventory");
		plugin = (SimpleRP) Bukkit.getServer().getPluginManager().getPlugin("SimpleRP");
	}
	
	public void load(DataKey keys)
	{
		// When the key is missing, the field falls back to an empty string, and that is what the
		// next spawn passes to the deserializer.
		this.serialized_inv = keys.getString("contents", "");
	}
	
	@EventHandler
	public void onNPCSpawn(NPCSpawnEvent e)
	{
		// Spawn events fire for every NPC, so only this trait's own NPC is restored.
		if(e.getNPC() == getNPC())
		{
			HumanEntity h = (HumanEntity)e.getNPC().getBukkitEntity();
			Inventory inv = InventoryDeSerializer.StringToInventory(this.serialized_inv);
			// Only the item contents are copied onto the entity. The inventory object rebuilt from
			// the string is not kept.
			h.getInventory().setContents(inv.getContents());
		}
	}
	
	@EventHandler
	public void onNPCDespawn(NPCDespawnEvent e)
	{
		if(e.getNPC() == getNPC())
		{
			HumanEntity h = (HumanEntity)e.getNPC().getBukkitEntity();
			// The string is refreshed only on despawn, so save writes whatever was captured at the
			// last despawn or load.
			this.serialized_inv = InventoryDeSerializer.InventoryToString(h.getInventory());
		}
	}
	
	public void save(DataKey keys)
	{
		keys.setString("contents", this.serialized_inv);
	}

}
