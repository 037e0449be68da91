/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.trait;

public class TraitInfo
{
	final Class<? extends Trait> type;
	String name;

	private TraitInfo(Class<? extends Trait> type) { this.type = type; }

	public static TraitInfo create(Class<? extends Trait> type) { return new TraitInfo(type); }

	public TraitInfo withName(String name)
	{
		this.name = name;
		return this;
	}
}
