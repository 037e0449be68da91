/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public abstract class NPCClickEvent extends NPCEvent
{
	private final Player clicker;

	protected NPCClickEvent(NPC npc, Player clicker)
	{
		super(npc);
		this.clicker = clicker;
	}

	public Player getClicker() { return clicker; }
}
