/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World
{
	private final String name;
	private long time;
	private int monsterSpawnLimit = 70;
	private boolean thundering;
	private int thunderDuration;

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time % 24000; }
	public int getMonsterSpawnLimit() { return monsterSpawnLimit; }
	public void setMonsterSpawnLimit(int limit) { monsterSpawnLimit = limit; }
	public boolean isThundering() { return thundering; }
	public void setThundering(boolean thundering) { this.thundering = thundering; }
	public void setThunderDuration(int ticks) { thunderDuration = ticks; }

	/** Where players join and NPCs are created. */
	public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

	public List<Player> getPlayers()
	{
		List<Player> players = new ArrayList<Player>();
		for (Player p : Bukkit.server.getOnlinePlayers())
			if (p.getLocation().getWorld() == this)
				players.add(p);
		return players;
	}

	/**
	 * Unlike Bukkit, which strikes and returns the lightning entity, this stub only records a log
	 * line.
	 */
	public void strikeLightning(Location l) { Bukkit.server.record("lightning at " + l); }
}
