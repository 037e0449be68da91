/* Stand-in for the NPC plug-in API (net.citizensnpcs.api): no such plug-in can be had here. */
package net.citizensnpcs.api.npc;

import java.util.LinkedHashMap;
import java.util.Map;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDespawnEvent;
import net.citizensnpcs.api.event.NPCSpawnEvent;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

import standin.HostPlayer;

public class NPC
{
	private final int id;
	private final HostPlayer entity;
	private final Map<Class<?>, Trait> traits = new LinkedHashMap<Class<?>, Trait>();

	public NPC(int id, String name, Location location)
	{
		this.id = id;
		entity = new HostPlayer(name, location, false);
	}

	public int getId() { return id; }
	/**
	 * Never null here, even before spawn, while Citizens gives null for an NPC that is not
	 * spawned.
	 */
	public Entity getBukkitEntity() { return entity; }
	public boolean hasTrait(Class<? extends Trait> type) { return traits.containsKey(type); }

	@SuppressWarnings("unchecked")
	public <T extends Trait> T getTrait(Class<T> type) { return (T) traits.get(type); }

	/** Adds the trait registered under this name; it listens to the server's events from then on. */
	public Trait addTrait(String name) throws ReflectiveOperationException
	{
		Trait trait = CitizensAPI.getTraitFactory().create(name);
		trait.attach(this);
		traits.put(trait.getClass(), trait);
		Bukkit.getServer().getPluginManager().registerEvents(trait, null);
		return trait;
	}

	public void spawn() { Bukkit.getServer().getPluginManager().callEvent(new NPCSpawnEvent(this)); }
	public void despawn() { Bukkit.getServer().getPluginManager().callEvent(new NPCDespawnEvent(this)); }

	/** Each trait saves under its own name. */
	public void save(DataKey key)
	{
		for (Trait t : traits.values())
			t.save(key.getRelative(t.getName()));
	}

	public void load(DataKey key)
	{
		for (Trait t : traits.values())
			t.load(key.getRelative(t.getName()));
	}
}
