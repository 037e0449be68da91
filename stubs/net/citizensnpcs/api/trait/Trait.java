/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.event.Listener;

public abstract class Trait implements Listener
{
	private final String name;
	private NPC npc;

	protected Trait(String name) { this.name = name; }

	public String getName() { return name; }
	public NPC getNPC() { return npc; }

	/** The NPC the trait was added to. */
	public void attach(NPC npc) { this.npc = npc; }

	public void load(DataKey key) {}
	public void save(DataKey key) {}
}
