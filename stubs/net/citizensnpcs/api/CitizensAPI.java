/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.trait.TraitFactory;

public final class CitizensAPI
{
	private static NPCRegistry registry;
	private static TraitFactory traitFactory;

	/** The NPC plug-in starts with the server: no NPC, no trait. */
	public static void start()
	{
		registry = new NPCRegistry();
		traitFactory = new TraitFactory();
	}

	/**
	 * Null until start here, unlike Citizens, which throws while no implementation is set.
	 */
	public static NPCRegistry getNPCRegistry() { return registry; }
	public static TraitFactory getTraitFactory() { return traitFactory; }
}
