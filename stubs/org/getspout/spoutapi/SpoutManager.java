/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.getspout.spoutapi.sound.SoundManager;

import standin.HostPlayer;

public final class SpoutManager
{
	private static final SoundManager soundManager = new SoundManager();

	public static SoundManager getSoundManager() { return soundManager; }

	/** The online players whose client runs SpoutCraft. */
	public static SpoutPlayer[] getOnlinePlayers()
	{
		List<SpoutPlayer> players = new ArrayList<SpoutPlayer>();
		for (HostPlayer p : Bukkit.getServer().getOnlinePlayers())
			if (p.spoutCraft)
				players.add(p);
		return players.toArray(new SpoutPlayer[0]);
	}

	/** Null for a client without SpoutCraft. */
	public static SpoutPlayer getPlayer(Player p)
	{
		return p instanceof HostPlayer && ((HostPlayer) p).spoutCraft ? (SpoutPlayer) p : null;
	}
}
