/*
 * Slow repeating task that drives the economy, autosave and darkness mode. Each run advances
 * counters. After a random number of runs it recomputes every item's price, and every
 * data.autosave runs it saves. When darkness is enabled, each run raises the plugin's darkness.
 * That value then speeds up daytime in the first loaded world, raises its monster cap, and adds
 * chances of lightning and thunderstorms.
 */
package imagic.the.cat.SimpleRP;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SimpleRPTask extends BukkitRunnable
{
	private SimpleRP plugin;
	private int eco_refresh_delay_min;
	private int eco_refresh_delay_max;
	private int eco_refresh_delay;
	private int eco_refresh_time;
	private int save_delay;
	private int save_time;
	private long last_world_time;
	private long minute_time; // Nombre de tick de minecraft en une minute
	private World w;
	private float darkness_increase_per_minute;
	private boolean darkness_enabled;
	
	public SimpleRPTask(SimpleRP plugin)
	{
		this.plugin = plugin;
		
        eco_refresh_delay_min = plugin.getConfig().getInt("purse.update.min", 30);
        eco_refresh_delay_max = plugin.getConfig().getInt("purse.update.max", 120);
        // The first refresh delay is drawn once here and redrawn after each refresh.
        eco_refresh_delay = this.rand(eco_refresh_delay_min, eco_refresh_delay_max);
        eco_refresh_time = 0;
		
        save_delay = plugin.getConfig().getInt("data.autosave", 10);
        save_time = 0;
        
		// Suivi du temps du premier monde chargé
		w = plugin.getServer().getWorlds().get(0);
		last_world_time = w.getTime();
		minute_time = 20*60L;
		
		darkness_enabled = plugin.getConfig().getBoolean("darkness.enabled", true);
		// The hourly rate is divided by 60 to get the amount added per run. For example, 0.05
		// becomes about 0.00083.
		darkness_increase_per_minute = Double.valueOf(plugin.getConfig().getDouble("darkness.increase_per_hour", 0.05)).floatValue() / 60f;
	}

	/**
	 * Returns an inclusive random value between the bounds, swapping them if reversed. A negative
	 * low bound becomes 0, and a negative high bound returns 1. For example, rand(120, 30) yields
	 * a value from 30 to 120.
	 */
	public int rand(int a, int b)
	{
		if(a > b)
		{
			int tmp = b;
			b = a;
			a = tmp;
		}
		
		if(a < 0)
			a = 0;
		
		if(b < 0)
			return 1;
		
		Random r = new Random();
		return r.nextInt((b - a) + 1) + a;
	}
	
	public void run()
	{
		// Re génération du cours des objets du jeu
		eco_refresh_time++;
		if(eco_refresh_time >= eco_refresh_delay)
		{
			// On ré-initialise les variables
			eco_refresh_time = 0;
			eco_refresh_delay = rand(eco_refresh_delay_min, eco_refresh_delay_max);
			
			// Only true_price changes, from each item's current purchase and sale counters.
			Iterator<String> it = plugin.items.keySet().iterator();
			while(it.hasNext())
			{
				String i = it.next();
				plugin.items.get(i).updatePrice();
			}
		}
		
		// Sauvegarde
		save_time++;
		if(save_time >= save_delay)
		{
			save_time = 0;
			plugin.save();
		}
		
		if(darkness_enabled) // Mode hardcore
		{
			plugin.setDarkness(plugin.getDarkness() + darkness_increase_per_minute);
			float day_speedmod = plugin.getDarkness() * 10.0f;
			
			long current_time = w.getTime();
			// Time is pushed forward only during the day, ticks 0 to 11999, and the result is
			// capped at 12000. For example, a darkness of 0.1 gives a speed factor of 1, which
			// adds 1200 ticks per run.
			if(current_time >= 0 && current_time < 12000L)
			{
				long add_time = Math.round(minute_time * day_speedmod);
				last_world_time = current_time + add_time;
				if(last_world_time < 0)
					last_world_time = 0;
				else if(last_world_time > 12000L)
					last_world_time = 12000L;
				w.setTime(last_world_time);
			}
			
			// Augmentation du nombre maximum de mobs possibles dans le monde en fonction de l'intensité
			float mob_buff = plugin.getDarkness() * 10.0f;
			// The monster cap grows from 70 by 100 per unit of darkness. For example, a darkness
			// of 0.2 gives 90.
			int n_mobs = Math.round(70.0f + 10.0f*mob_buff);
			w.setMonsterSpawnLimit(n_mobs);
			
			Random rand = new Random();
			
			// Création d'un foudroiement aléatoire sur un joueur aléatoirement
			// Les chances d'avoir un foudroiement augmente avec l'intensité de la noirceur
			if(plugin.getDarkness() > 0.5)
			{
				// The chance is 1 in round(4 / darkness). For example, a darkness of 0.8 gives 1
				// in 5.
				int probability = Math.round(4.0f/plugin.getDarkness());
				if(probability <= 0)
					probability = 1;
				
				if(rand.nextInt(probability) == 0)
				{
					List<Player> players = w.getPlayers();
					if(players.size() > 0)
					{
						int p_index = rand.nextInt(players.size());
						// The strike lands within one block on x and z of a random player in the
						// world.
						Location shift = new Location(w, rand.nextInt(3) - 1, 0.0, rand.nextInt(3) - 1);
						shift.add(players.get(p_index).getLocation());
						w.strikeLightning(shift);
					}
				}
			}
			
			// Création d'un orage aléatoire
			if(plugin.getDarkness() > 0.65)
			{
				// Storms require a darkness above 0.65, at 1 in round(7 / darkness). Their
				// duration is 6000 ticks scaled by darkness, for example 4800 at 0.8.
				int probability = Math.round(7.0f/plugin.getDarkness());
				if(probability <= 0)
					probability = 1;
				
				if(rand.nextInt(probability) == 0)
				{
					w.setThundering(true);
					w.setThunderDuration(Math.round((minute_time * 5) * plugin.getDarkness()));
				}
			}
			
		}
	}
}
