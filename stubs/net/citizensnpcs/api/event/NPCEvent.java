/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.Event;

public abstract class NPCEvent extends Event
{
	private final NPC npc;

	protected NPCEvent(NPC npc) { this.npc = npc; }

	public NPC getNPC() { return npc; }
}
