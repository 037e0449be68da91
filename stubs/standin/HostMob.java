/* Stand-in host (the Minecraft server's own part, not its API): no such server can be had here. */
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

/** A hostile mob, and the player who killed it. */
public class HostMob implements Monster
{
	private final EntityType type;
	private final Location location;
	private final Player killer;

	public HostMob(EntityType type, Location location, Player killer)
	{
		this.type = type;
		this.location = location;
		this.killer = killer;
	}

	public EntityType getType() { return type; }
	public Location getLocation() { return location; }
	public Player getKiller() { return killer; }
}
