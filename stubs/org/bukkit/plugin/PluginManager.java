/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
	/** The plug-ins the server loaded. */
	public final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public Plugin getPlugin(String name)
	{
		for (Plugin p : plugins)
			if (p.getName().equals(name))
				return p;
		return null;
	}

	/** Delivers the event to each @EventHandler method of the registered listeners that takes its type. */
	public void callEvent(Event event)
	{
		for (Listener listener : new ArrayList<Listener>(listeners))
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event))
					try
					{
						m.invoke(listener, event);
					}
					catch (InvocationTargetException e)
					{
						// Rethrown here; Bukkit logs a handler's exception and goes on.
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
					}
					catch (IllegalAccessException e)
					{
						throw new IllegalStateException(e);
					}
	}
}
