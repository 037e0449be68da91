/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.entity;

public interface Monster extends LivingEntity
{
}
