/*
 * Repeating task that counts its own runs and calls the plugin's updateMusics once every
 * music_area.update runs, which is 5 by default. The counter resets at each call.
 */
package imagic.the.cat.SimpleRP;

import org.bukkit.scheduler.BukkitRunnable;

public class SimpleRPFastTask extends BukkitRunnable
{
	private SimpleRP plugin;
	private int music_update_time;
	private int music_update_delay;
	
	public SimpleRPFastTask(SimpleRP plugin)
	{
		this.plugin = plugin;
		
		this.music_update_time = 0;
		this.music_update_delay = plugin.getConfig().getInt("music_area.update", 5);
	}
	
	public void run()
	{
		music_update_time++;
		// With a delay of 1 or less, every run updates the music.
		if(music_update_time >= music_update_delay)
		{
			this.music_update_time = 0;
			plugin.updateMusics();
		}
	}
}
