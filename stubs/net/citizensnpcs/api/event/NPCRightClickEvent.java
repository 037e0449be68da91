/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;

public class NPCRightClickEvent extends NPCClickEvent
{
	public NPCRightClickEvent(NPC npc, Player clicker) { super(npc, clicker); }
}
