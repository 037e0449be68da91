package imagic.the.cat.SimpleRP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.Screen;
import org.getspout.spoutapi.gui.Widget;
import org.junit.Before;

import standin.HostPlayer;

/** Each test starts the stand-in server, which loads the plug-in from plugin.yml, with Alice joined. */
public abstract class PluginTest
{
	protected Server server;
	protected SimpleRP plugin;
	protected HostPlayer alice;

	@Before
	public void start() throws Exception
	{
		// Deleting both files makes every test start from the default config and empty data.
		new File("plugins/SimpleRP/data.yml").delete();
		new File("plugins/SimpleRP/config.yml").delete();
		restart();
	}

	/** Stops the server (the plug-in saves its data) and starts a new one that reads it back. */
	protected void restart() throws Exception
	{
		if (server != null)
			server.stop();
		server = Server.start();
		plugin = (SimpleRP) server.getPlugin();
		alice = server.join("Alice", true);
	}

	/** Alice types the line; gives the messages it brought. */
	protected List<String> type(String line)
	{
		int n = alice.messages.size();
		server.chat(alice, line);
		// Copied because subList is a view, so later messages would show up in it.
		return new ArrayList<String>(alice.messages.subList(n, alice.messages.size()));
	}

	protected void fire(Event e)
	{
		server.getPluginManager().callEvent(e);
	}

	protected String say(String line)
	{
		List<String> said = type(line);
		// Throws when the line brought no message.
		return said.get(said.size() - 1);
	}

	protected int coins()
	{
		return plugin.getPlayerCoins(alice);
	}

	protected World world()
	{
		return server.getWorlds().get(0);
	}

	protected void click(Screen popup, int button)
	{
		// Buttons count in attach order, so 0 is the popup's first button.
		fire(new ButtonClickEvent(find(popup, GenericButton.class).get(button)));
	}

	protected String last(HostPlayer p)
	{
		return p.messages.get(p.messages.size() - 1);
	}

	protected NPC npc(String... traits) throws Exception
	{
		// The tests rely on NPCs being numbered from 0 in creation order, as the npc index
		// arguments of the commands use them.
		NPC npc = CitizensAPI.getNPCRegistry().createNPC("Bob");
		for (String t : traits)
			npc.addTrait(t);
		return npc;
	}

	/** A purse trader NPC holding this much bread; Alice right-clicks it. */
	protected NPC traderWith(int bread) throws Exception
	{
		NPC trader = npc("pursetrader");
		((HumanEntity) trader.getBukkitEntity()).getInventory().setItem(0, new ItemStack(Material.BREAD, bread));
		fire(new NPCRightClickEvent(trader, alice));
		return trader;
	}

	/** A teleporter NPC at the spawn whose network holds "Gate " at x; Alice, at the spawn, right-clicks it. */
	protected NPC teleporterTo(double x) throws Exception
	{
		type("/srp network add town");
		alice.teleport(new Location(world(), x, 64, 0));
		type("/srp network town add Gate");
		// Back at the spawn, the Gate lies x blocks away.
		alice.teleport(world().getSpawnLocation());
		NPC porter = npc("teleporter");
		type("/srp npcnetwork 0 town");
		fire(new NPCRightClickEvent(porter, alice));
		return porter;
	}

	protected static <T extends Widget> List<T> find(Screen s, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Only widgets attached directly to the screen, in attach order. The tests pick widgets by
		// that order.
		for (Widget w : s.getAttachedWidgets())
			if (type.isInstance(w))
				found.add(type.cast(w));
		return found;
	}
}
