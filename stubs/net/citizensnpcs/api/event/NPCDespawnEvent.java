/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

public class NPCDespawnEvent extends NPCEvent
{
	public NPCDespawnEvent(NPC npc) { super(npc); }
}
