/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
	private static class Task
	{
		Runnable runnable;
		long next, period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	/** The task first runs after delay ticks (the next tick for 0), then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period)
	{
		Task t = new Task();
		t.runnable = runnable;
		t.next = tick + Math.max(delay, 1);
		t.period = period;
		tasks.add(t);
		// Ids are the count of queued tasks and can repeat; Bukkit's are unique.
		return tasks.size();
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay)
	{
		return scheduleSyncRepeatingTask(plugin, runnable, delay, -1);
	}

	/** One tick: the tasks that are due run, in the order they were scheduled. */
	public void tick()
	{
		tick++;
		for (Task t : new ArrayList<Task>(tasks))
			if (t.next <= tick)
			{
				if (t.period > 0)
					t.next += t.period;
				else
					tasks.remove(t);
				t.runnable.run();
			}
	}
}
