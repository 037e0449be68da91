/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class NPCRegistry
{
	private final List<NPC> npcs = new ArrayList<NPC>();

	public NPC getById(int id) { return id >= 0 && id < npcs.size() ? npcs.get(id) : null; }

	/** A new NPC, spawned at the first world's spawn, ids counting from 0. */
	public NPC createNPC(String name)
	{
		NPC npc = new NPC(npcs.size(), name, Bukkit.getServer().getWorlds().get(0).getSpawnLocation());
		npcs.add(npc);
		return npc;
	}
}
