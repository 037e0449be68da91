/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.trait;

import java.util.HashMap;
import java.util.Map;

public class TraitFactory
{
	private final Map<String, TraitInfo> traits = new HashMap<String, TraitInfo>();

	public void registerTrait(TraitInfo info) { traits.put(info.name, info); }

	/** Builds the trait registered under this name through its no-argument constructor. */
	public Trait create(String name) throws ReflectiveOperationException
	{
		return traits.get(name).type.getDeclaredConstructor().newInstance();
	}
}
