/*
 * Citizens NPC trait, registered as "voice", that keeps a list of sound names and plays one at
 * random through Spout's sound manager when its own NPC is left- or right-clicked. Both click
 * handlers share last_time, so one cooldown of space_voice milliseconds covers both kinds of
 * click.
 */
package imagic.the.cat.SimpleRP;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.getspout.spoutapi.SpoutManager;

public class VoiceTrait extends Trait
{

	public List<String> voices;

	public SimpleRP plugin;

	public VoiceTrait()
	{
		super("voice");
		plugin = (SimpleRP) Bukkit.getServer().getPluginManager().getPlugin("SimpleRP");
		voices = new ArrayList<String>();
		// Starting the clock at construction means no voice plays until 2500 ms after the trait is
		// created.
		last_time = new Date().getTime();
	}

	public long space_voice = 2500;
	public long last_time = 0;

	public void load(DataKey key)
	{
		// A missing count reads as 0, so nothing loads; entries are appended to any already in the
		// list.
		int n = key.getInt("voices.length", 0);
		for(int i = 0; i < n; i++)
		{
			voices.add(key.getString("voices."+i, ""));
		}
	}

	public void save(DataKey key)
	{
		// Only the first voices.length entries are read back, so leftover keys from a longer
		// earlier list are ignored.
		key.setInt("voices.length", voices.size());
		for(int i = 0; i < voices.size(); i++)
		{
			key.setString("voices."+i, voices.get(i));
		}
	}

	@EventHandler
	public void onLeftClick(NPCLeftClickEvent e)
	{
		if(e.getNPC() == getNPC())
		{
			long time = new Date().getTime();
			// The test is strict: with last_time 1000, a click at 3500 is refused and one at 3501
			// plays. The size check also keeps nextInt from getting a zero bound.
			if(time > last_time+space_voice && voices.size() > 0)
			{
				Random r = new Random();
				SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, voices.get(r.nextInt(voices.size())), false, e.getNPC().getBukkitEntity().getLocation(), 12);
				// Resets the shared cooldown, so a right click soon after this is also silent.
				last_time = time;
			}
		}
	}

	@EventHandler
	public void onRightClick(NPCRightClickEvent e)
	{
		if(e.getNPC() == getNPC())
		{
			long time = new Date().getTime();
			if(time > last_time+space_voice && voices.size() > 0)
			{
				Random r = new Random();
				SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, voices.get(r.nextInt(voices.size())), false, e.getNPC().getBukkitEntity().getLocation(), 12);
				last_time = time;
			}
		}
	}

}
