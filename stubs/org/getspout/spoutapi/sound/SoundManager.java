/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.sound;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.getspout.spoutapi.player.SpoutPlayer;

/** No client plays here: each sound and music is recorded in the server's log. */
public class SoundManager
{
	public void stopMusic(SpoutPlayer player, boolean resetQueue, int fadeOutMs)
	{
		Bukkit.getServer().record("music stopped for " + player.getName() + " (fade out " + fadeOutMs + " ms)");
	}

	public void playCustomMusic(Plugin plugin, SpoutPlayer player, String url, boolean notify)
	{
		Bukkit.getServer().record("music for " + player.getName() + ": " + url);
	}

	public void playGlobalCustomSoundEffect(Plugin plugin, String url, boolean notify, Location location)
	{
		Bukkit.getServer().record("sound " + url + " at " + location);
	}

	public void playGlobalCustomSoundEffect(Plugin plugin, String url, boolean notify, Location location, int distance)
	{
		Bukkit.getServer().record("sound " + url + " at " + location + " heard within " + distance);
	}
}
