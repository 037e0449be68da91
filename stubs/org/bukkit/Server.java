/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.command.Command;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.yaml.snakeyaml.Yaml;

import standin.HostPlayer;

/**
 * The server, with the host's part: one world, the plug-in loaded from plugin.yml, players who join
 * and type commands, ticks.
 */
public class Server
{
	private final List<World> worlds = new ArrayList<World>();
	private final List<HostPlayer> players = new ArrayList<HostPlayer>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;
	/** What the hosts showed or played, in order: messages to players, sounds, music, lightning. */
	public final List<String> log = new ArrayList<String>();
	/** Also given each new line of the log (the start prints it). */
	public Consumer<String> echo = line -> {};

	/** Builds the server with a world named "world", loads the plug-in that plugin.yml names and enables it. */
	@SuppressWarnings("unchecked")
	public static Server start() throws ReflectiveOperationException
	{
		Server s = new Server();
		Bukkit.server = s;
		s.worlds.add(new World("world"));
		CitizensAPI.start();
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		s.commands = (Map<String, Map<String, Object>>) description.get("commands");
		s.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		s.plugin.init(s, (String) description.get("name"));
		s.pluginManager.plugins.add(s.plugin);
		s.plugin.onEnable();
		return s;
	}

	public JavaPlugin getPlugin() { return plugin; }

	/** Disables the plug-in, as the server does when it stops. */
	public void stop() { plugin.onDisable(); }

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public List<World> getWorlds() { return worlds; }

	public World getWorld(String name)
	{
		for (World w : worlds)
			if (w.getName().equals(name))
				return w;
		return null;
	}

	/**
	 * The owner is dropped and any size is taken; Bukkit needs a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder owner, int size) { return new Inventory(size); }

	public List<HostPlayer> getOnlinePlayers() { return players; }

	/** A player joins at the world's spawn, op; a SpoutCraft client's mod is then enabled. */
	public HostPlayer join(String name, boolean spoutCraft)
	{
		for (HostPlayer p : players)
			if (p.getName().equals(name))
				return p;
		HostPlayer p = new HostPlayer(name, worlds.get(0).getSpawnLocation(), spoutCraft);
		players.add(p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		if (spoutCraft)
			pluginManager.callEvent(new SpoutCraftEnableEvent(p));
		return p;
	}

	/** A line typed in chat; a command is run from plugin.yml, and its usage sent when onCommand returns false. */
	public void chat(HostPlayer p, String line)
	{
		if (!line.startsWith("/"))
		{
			record("<" + p.getName() + "> " + line);
			return;
		}
		String[] words = line.substring(1).split(" +");
		Map<String, Object> command = commands == null ? null : commands.get(words[0]);
		if (command == null)
			p.sendMessage("Unknown command. Type \"/help\" for help.");
		else if (!plugin.onCommand(p, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			p.sendMessage(((String) command.get("usage")).replace("<command>", words[0]));
	}

	/** Runs n ticks: the worlds' time goes on and the scheduler runs the tasks that are due. */
	public void tick(int n)
	{
		for (int i = 0; i < n; i++)
		{
			for (World w : worlds)
				w.setTime(w.getTime() + 1);
			scheduler.tick();
		}
	}

	public void record(String line)
	{
		log.add(line);
		echo.accept(line);
	}
}
