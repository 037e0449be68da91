/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

public class NPCSpawnEvent extends NPCEvent
{
	public NPCSpawnEvent(NPC npc) { super(npc); }
}
