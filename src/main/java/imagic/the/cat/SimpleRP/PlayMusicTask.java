/*
 * Scheduled task that starts custom music for one player through Spout's sound manager. It then
 * sets that player's entry in the plugin's players_area_locked map to false, so the lock is
 * released only after playback has been requested.
 */
package imagic.the.cat.SimpleRP;

import org.bukkit.scheduler.BukkitRunnable;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.getspout.spoutapi.sound.SoundManager;

public class PlayMusicTask extends BukkitRunnable
{
	private SpoutPlayer player;
	private String url;
	private SimpleRP plugin;
	
	public PlayMusicTask(SimpleRP plugin, SpoutPlayer p, String url)	
	{
		this.player = p;
		this.url = url;
		this.plugin = plugin;
	}
	
	public void run()
	{
		SoundManager smgr = SpoutManager.getSoundManager();
		smgr.playCustomMusic(plugin, this.player, url, false);
		// The map is keyed by player name, not by the player object.
		plugin.players_area_locked.put(player.getName(), false);
	}

	
}
