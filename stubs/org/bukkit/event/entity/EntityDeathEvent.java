/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event
{
	private final LivingEntity entity;

	public EntityDeathEvent(LivingEntity entity) { this.entity = entity; }

	public LivingEntity getEntity() { return entity; }

	public EntityType getEntityType() { return entity.getType(); }
}
