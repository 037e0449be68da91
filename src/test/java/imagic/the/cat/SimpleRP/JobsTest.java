/*
 * Drives the plugin as a server would: each test types /srp lines as alice through type or say,
 * fires NPC, entity and button events, or advances the server clock, then checks the replies, the
 * plugin's maps, popup widgets and the server log. PluginTest deletes the data and config files
 * and starts a new server before every test, so alice always begins at 500 coins. Persistence is
 * checked through restart, which stops the server so the plugin writes its data and then loads a
 * new one, and through NPC save and load with a DataKey.
 */
package imagic.the.cat.SimpleRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericTexture;
import org.getspout.spoutapi.gui.Screen;
import org.junit.Test;

import standin.HostMob;
import standin.HostPlayer;

/** One test for each job of the plug-in, run as the server runs it. */
public class JobsTest extends PluginTest
{
	/**
	 * Sets one value of each persisted kind (darkness, coins, score, a price, a network with two
	 * locations, a music area), restarts, and reads each one back from the new plugin instance.
	 */
	@Test
	public void job01_stopSavesAndTheNextStartReadsBack() throws Exception
	{
		// start() deleted config.yml, so finding it here means the plugin writes its config when
		// it starts.
		assertTrue(new File("plugins/SimpleRP/config.yml").exists());
		npc("pursetrader", "saveinventory", "voice", "teleporter");
		// Slot 0 is the hand slot of a freshly joined player, so the price command below acts on
		// this bread.
		alice.getInventory().setItem(0, new ItemStack(Material.BREAD));
		type("/srp price 7");
		type("/srp darkness 0.4");
		type("/srp cresus");
		plugin.addPoints(alice, 12);
		type("/srp network add town");
		type("/srp network town add Market");
		// A yaw of 90 lets the check below prove that the angle survives the round trip; Gate and
		// the music area both take this position.
		alice.teleport(new Location(world(), 10, 70, -5, 90, 0));
		type("/srp network town add Gate");
		type("/srp musicarea add 8 http://m/town.ogg");
		restart();
		assertEquals(0.4f, plugin.getDarkness(), 1e-6);
		// 42000500 is the 500 starting coins plus the 42000000 that cresus adds.
		assertEquals(42000500, coins());
		assertEquals(12, plugin.getScore(alice));
		assertEquals(7, (int) plugin.items.get("297-0").get("price"));
		// subList(1, 3) skips the "locations:" header; each line is the index, the stored name
		// with its trailing space, then block coordinates, the first one at the spawn (0,64,0).
		assertEquals(Arrays.asList("0- Market  (0,64,0)", "1- Gate  (10,70,-5)"), type("/srp network town list").subList(1, 3));
		// A delta of 0 means the yaw must come back exactly.
		assertEquals(90f, plugin.networks.get("town").get(1).getLocation(plugin).getYaw(), 0);
		assertEquals("0- http://m/town.ogg radius: 8 loc: (10,70,-5)", say("/srp musicarea list"));
	}

	@Test
	public void job02_helpListsTheCommandsAndTheServerShowsTheUsage()
	{
		List<String> help = type("/srp help");
		HashSet<String> names = new HashSet<String>();
		// The first two help lines are headers; in each later line the second space-separated word
		// is the command name, because the usage starts with a colored "/srp".
		for (String line : help.subList(2, help.size()))
			names.add(line.split(" ")[1]);
		assertEquals(new HashSet<String>(Arrays.asList("purse", "price", "npcinventory", "npcnetwork", "network", "voice",
				"darkness", "cresus", "musicarea")), names);
		// 11 is the two header lines plus one line for each of the nine commands.
		assertEquals(11, help.size());
		// Help on one command is a blank line, the colored usage, then the description.
		assertEquals(Arrays.asList("", ChatColor.DARK_AQUA + "/srp price " + ChatColor.AQUA + "[new_price]" + ChatColor.WHITE,
				"Get/Set the price of the item in hand"), type("/srp help price"));
		assertEquals("can't find the command, try /srp help", say("/srp help fly"));
		// With no subcommand the reply is the usage line that lists the subcommands.
		assertTrue(say("/srp").startsWith("/srp <help | purse"));
		// Once alice is no longer op, cresus answers with that same usage line and the coins stay
		// at 500.
		alice.op = false;
		assertTrue(say("/srp cresus").startsWith("/srp <help | purse"));
		assertEquals(500, coins());
	}

	@Test
	public void job03_purseListsThePrices()
	{
		alice.getInventory().setItem(0, new ItemStack(Material.BREAD));
		// Querying the price gives bread an entry at the default price of 10, which purse then
		// lists per unit.
		type("/srp price");
		assertEquals(Arrays.asList("purse:", "BREAD = 10/u"), type("/srp purse"));
	}

	@Test
	public void job04_priceShowsOrSetsThePriceOfTheItemInHand()
	{
		// Slot 0 is still empty here.
		assertEquals("No item found in hand", say("/srp price"));
		alice.getInventory().setItem(0, new ItemStack(Material.BREAD));
		assertEquals("Price : 10", say("/srp price"));
		assertEquals("New price : 25", say("/srp price 25"));
		assertEquals("Price : 25", say("/srp price"));
	}

	@Test
	public void job05_npcinventoryOpensTheLiveInventoryOfTheNpc() throws Exception
	{
		NPC keeper = npc("saveinventory");
		// Success prints nothing; the NPC's inventory becomes alice.openInventory.
		assertEquals(new ArrayList<String>(), type("/srp npcinventory 0"));
		((PlayerInventory) alice.openInventory).setItem(3, new ItemStack(Material.APPLE, 2));
		// An item put into the opened view at slot 3 shows up in the NPC entity's own inventory,
		// so the view is the live inventory.
		assertEquals(Material.APPLE, ((HumanEntity) keeper.getBukkitEntity()).getInventory().getContents()[3].getType());
		// This NPC without traits gets index 1, as indexes follow creation order.
		npc();
		assertEquals("Warning : missing saveinventory trait on this npc, take care of the inventory data.", say("/srp npcinventory 1"));
	}

	@Test
	public void job06_networkManagesNetworksAndTheirLocations()
	{
		assertEquals("network added", say("/srp network add town"));
		assertEquals("network added", say("/srp network add port"));
		// A location name is made of the remaining words, each followed by a space, which gives
		// "Market Square ".
		assertEquals("location \"Market Square \" added", say("/srp network town add Market Square"));
		alice.teleport(new Location(world(), 3, 65, 4));
		type("/srp network town add Gate");
		assertEquals(Arrays.asList("locations:", "0- Market Square  (0,64,0)", "1- Gate  (3,65,4)"), type("/srp network town list"));
		// Removing index 0 shifts Gate down to index 0.
		assertEquals("location removed", say("/srp network town remove 0"));
		assertEquals("0- Gate  (3,65,4)", say("/srp network town list"));
		assertEquals("network removed", say("/srp network remove port"));
		// The network line gives the number of locations it still holds.
		assertEquals(Arrays.asList("networks:", "0- town : 1 locations"), type("/srp network list"));
	}

	@Test
	public void job07_npcnetworkSetsTheNetworkOfATeleporter() throws Exception
	{
		NPC porter = npc("teleporter");
		type("/srp network add town");
		// Success prints nothing; the network name is stored on the teleporter trait.
		assertEquals(new ArrayList<String>(), type("/srp npcnetwork 0 town"));
		assertEquals("town", porter.getTrait(TeleporterTrait.class).getNetwork());
	}

	@Test
	public void job08_voiceManagesTheVoicesOfANpc() throws Exception
	{
		NPC speaker = npc("voice");
		assertEquals("http://v/hi.ogg added", say("/srp voice 0 add http://v/hi.ogg"));
		// Voices are listed as "index - url".
		assertEquals(Arrays.asList("voices:", "0 - http://v/hi.ogg"), type("/srp voice 0 list"));
		assertEquals("0 removed", say("/srp voice 0 remove 0"));
		assertTrue(speaker.getTrait(VoiceTrait.class).voices.isEmpty());
	}

	@Test
	public void job09_darknessIsShownOrSetWithinZeroToOne()
	{
		assertEquals("new darkness : 0.3", say("/srp darkness 0.3"));
		assertEquals("darkness : 0.3", say("/srp darkness"));
		// Values above 1 are clamped to 1.0 and values below 0 to 0.0.
		assertEquals("new darkness : 1.0", say("/srp darkness 5"));
		assertEquals("new darkness : 0.0", say("/srp darkness -2"));
	}

	@Test
	public void job10_cresusAddsCoins()
	{
		assertEquals("Hmmmmmmmmm. Take my money !", say("/srp cresus"));
		assertEquals(42000500, coins());
	}

	@Test
	public void job11_musicareaManagesMusicAreasAroundThePlayer()
	{
		assertEquals("music area added", say("/srp musicarea add 12 http://m/a.ogg"));
		// The area is centered on alice's position, the spawn (0,64,0).
		assertEquals(Arrays.asList("music areas:", "0- http://m/a.ogg radius: 12 loc: (0,64,0)"), type("/srp musicarea list"));
		assertEquals("Music area removed", say("/srp musicarea remove 0"));
		assertTrue(plugin.music_areas.isEmpty());
	}

	@Test
	public void job12_aJoiningPlayerWithoutWalletGetsOne()
	{
		// alice got the default 500 coins when she joined.
		assertEquals(500, (int) plugin.players_coins.get("Alice"));
		plugin.players_coins.put("Carol", 7);
		// A wallet that already exists is kept on join instead of being reset.
		server.join("Carol", false);
		assertEquals(7, (int) plugin.players_coins.get("Carol"));
	}

	@Test
	public void job13_theHudShowsCoinsDarknessAndRank()
	{
		type("/srp darkness 0.4");
		// A score of 60 is at least the Hunter threshold of 50 checked in RulesTest, so the rank
		// is Hunter.
		plugin.players_score.put("Bob", 60);
		HostPlayer bob = server.join("Bob", true);
		List<String> texts = new ArrayList<String>();
		for (GenericLabel l : find(bob.getMainScreen(), GenericLabel.class))
			texts.add(l.getText());
		// The HUD labels are the coins, the word Darkness and the rank, in the order they were
		// attached.
		assertEquals(Arrays.asList("500", "Darkness", "Hunter"), texts);
		List<GenericTexture> textures = find(bob.getMainScreen(), GenericTexture.class);
		assertEquals("http://textures.example/projects/spout/gold.png", textures.get(0).getUrl());
		// The darkness bar is 75 × darkness wide: 75 × 0.4 = 30, beside a second texture 75 wide.
		assertEquals(75, textures.get(1).getWidth());
		assertEquals(30, textures.get(2).getWidth());
		// The display name is the rank in red followed by the name in white.
		assertEquals(ChatColor.RED + "Hunter " + ChatColor.WHITE + "Bob", bob.title);
		type("/srp darkness 0.8");
		// The same texture follows a darkness change: 75 × 0.8 = 60.
		assertEquals(60, textures.get(2).getWidth());
	}

	@Test
	public void job14_aKillLowersDarknessAndScores()
	{
		type("/srp darkness 0.5");
		fire(new EntityDeathEvent(new HostMob(EntityType.CREEPER, world().getSpawnLocation(), alice)));
		fire(new EntityDeathEvent(new HostMob(EntityType.SKELETON, world().getSpawnLocation(), alice)));
		// The third death is built with null where the first two pass alice.
		fire(new EntityDeathEvent(new HostMob(EntityType.ZOMBIE, world().getSpawnLocation(), null)));
		// From 0.5 the three deaths bring darkness down to 0.46 and give 4 points.
		assertEquals(0.46f, plugin.getDarkness(), 1e-6);
		assertEquals(4, plugin.getScore(alice));
	}

	@Test
	public void job15_aPurseTraderSellsAndBuys() throws Exception
	{
		NPC trader = traderWith(5);
		Screen popup = alice.getMainScreen().getActivePopup();
		List<TransactionSlot> slots = find(popup, TransactionSlot.class); // top and bottom slots alternate
		List<GenericLabel> labels = find(popup, GenericLabel.class); // title, price, coins
		assertEquals("Purchase", labels.get(0).getText());
		// Taking from the top slot still leaves the trader's stock of 5 shown there two ticks
		// later.
		ItemStack bread = slots.get(0).take();
		server.tick(2);
		assertEquals(5, slots.get(0).getItem().getAmount());
		// Putting the 5 bread into the bottom slot prices the purchase at 5 × 10 = 50.
		slots.get(1).put(bread);
		server.tick(2);
		assertEquals("Price : 50", labels.get(1).getText());
		// Button 0 confirms: 500 − 50 leaves 450 coins, the bread lands in alice's slot 0, the HUD
		// coin label follows, a coin sound is logged at alice and the popup closes.
		click(popup, 0);
		assertEquals(450, coins());
		assertEquals(5, alice.getInventory().getContents()[0].getAmount());
		assertEquals("450", plugin.coin_labels.get("Alice").getText());
		assertEquals("sound http://assets.example/projects/spout/coins.mp3 at " + alice.getLocation(), server.log.get(server.log.size() - 1));
		assertNull(alice.getMainScreen().getActivePopup());

		fire(new NPCRightClickEvent(trader, alice));
		popup = alice.getMainScreen().getActivePopup();
		// Button 1 switches the popup to selling, after which the top slot 0 is locked.
		click(popup, 1);
		slots = find(popup, TransactionSlot.class);
		labels = find(popup, GenericLabel.class);
		assertEquals("Sale", labels.get(0).getText());
		assertTrue(slots.get(0).isLocked());
		// The bread taken from bottom slot 1 goes into top slot 2 to be sold, again for 5 × 10 =
		// 50, and confirming brings the coins back to 500.
		slots.get(2).put(slots.get(1).take());
		server.tick(2);
		assertEquals("Price : 50", labels.get(1).getText());
		click(popup, 0);
		assertEquals(Material.AIR, alice.getInventory().getContents()[0].getType());
		assertEquals(500, coins());

		// A player joined with false gets from the trader only the chat message checked below.
		HostPlayer carol = server.join("Carol", false);
		fire(new NPCRightClickEvent(trader, carol));
		assertEquals("SpoutCraft required.", last(carol));
	}

	@Test
	public void job16_aTeleporterTakesThePlayerForAPrice() throws Exception
	{
		// Gate lies at x 100 while alice stands at the spawn; the fare shown for it is 55 coins.
		NPC porter = teleporterTo(100);
		Screen popup = alice.getMainScreen().getActivePopup();
		TeleportationWidget list = find(popup, TeleportationWidget.class).get(0);
		assertEquals("Gate ", list.getItems().get(0).getTitle());
		assertEquals("55 Coins", list.getItems().get(0).getText());
		// Selecting without confirming only previews the balance, 500 − 55 = 445.
		list.select(0, false);
		assertEquals("Coins : 445", find(popup, GenericLabel.class).get(1).getText());
		// Confirming pays, moves alice to x 100, logs the departure sound and then the arrival
		// sound, and closes the popup.
		list.select(0, true);
		assertEquals(445, coins());
		assertEquals(100, alice.getLocation().getX(), 0);
		assertTrue(server.log.get(server.log.size() - 2).startsWith("sound http://assets.example/projects/spout/tp_despawn.mp3"));
		assertTrue(server.log.get(server.log.size() - 1).startsWith("sound http://assets.example/projects/spout/tp_spawn.mp3"));
		assertNull(alice.getMainScreen().getActivePopup());

		fire(new NPCRightClickEvent(porter, alice));
		// Button 0 of a reopened popup closes it and drops the pending teleport from
		// plugin.teleportations.
		click(alice.getMainScreen().getActivePopup(), 0);
		assertNull(alice.getMainScreen().getActivePopup());
		assertTrue(plugin.teleportations.isEmpty());
	}

	@Test
	public void job17_aVoiceNpcSpeaksWhenClickedAndKeepsItsVoices() throws Exception
	{
		NPC speaker = npc("voice");
		VoiceTrait voice = speaker.getTrait(VoiceTrait.class);
		voice.last_time -= 3000; // created 3 s ago
		int logged = server.log.size();
		// With no voices yet, a right-click logs nothing.
		fire(new NPCRightClickEvent(speaker, alice));
		assertEquals(logged, server.log.size());
		voice.voices.add("http://v/hi.ogg");
		fire(new NPCLeftClickEvent(speaker, alice));
		// The left-click plays the voice at the NPC's position, the spawn, heard within 12 blocks.
		assertEquals("sound http://v/hi.ogg at (0.0, 64.0, 0.0) heard within 12", server.log.get(logged));
		DataKey key = new DataKey();
		// Voices saved into a DataKey load into a new voice NPC as an equal list.
		speaker.save(key);
		NPC copy = npc("voice");
		copy.load(key);
		assertEquals(voice.voices, copy.getTrait(VoiceTrait.class).voices);
	}

	/**
	 * Checks the two items that job18 puts in slots 2 and 5, down to the amount and the
	 * durability.
	 */
	private static void assertKept(NPC npc)
	{
		ItemStack[] items = ((HumanEntity) npc.getBukkitEntity()).getInventory().getContents();
		assertEquals(Material.BREAD, items[2].getType());
		assertEquals(3, items[2].getAmount());
		assertEquals(Material.DIAMOND_SWORD, items[5].getType());
		assertEquals(7, items[5].getDurability());
	}

	@Test
	public void job18_aSaveinventoryNpcKeepsItsInventory() throws Exception
	{
		NPC keeper = npc("saveinventory");
		PlayerInventory inventory = ((HumanEntity) keeper.getBukkitEntity()).getInventory();
		inventory.setItem(2, new ItemStack(Material.BREAD, 3));
		inventory.setItem(5, new ItemStack(Material.DIAMOND_SWORD, 1, (short) 7));
		// Despawning keeps the inventory in the trait; after the entity's inventory is emptied,
		// spawning puts the items back.
		keeper.despawn();
		inventory.setContents(new ItemStack[36]);
		keeper.spawn();
		assertKept(keeper);
		DataKey key = new DataKey();
		// The kept items also survive save and load into a new NPC once that NPC spawns.
		keeper.save(key);
		NPC copy = npc("saveinventory");
		copy.load(key);
		copy.spawn();
		assertKept(copy);
	}

	@Test
	public void job19_theMinuteTaskRunsPricesSavesAndDarkness() throws Exception
	{
		// Sets purse update min and max and data autosave to 1; the restart makes the plugin read
		// this config.
		Files.writeString(Path.of("plugins/SimpleRP/config.yml"), "purse: {update: {min: 1, max: 1}}\ndata: {autosave: 1}\n");
		restart();
		// Deleted after the restart wrote it, so finding it below shows that the task saved.
		new File("plugins/SimpleRP/data.yml").delete();
		ItemChange bread = new ItemChange(10);
		// With both counters starting at 1000, buying 1000 gives 10 × 2000 / 1000 = 20 once the
		// price is recalculated.
		bread.purchase(1000);
		plugin.items.put("297-0", bread);
		type("/srp darkness 0.5");
		// A single tick runs the task once.
		server.tick(1);
		assertEquals(20, bread.getPrice());
		assertTrue(new File("plugins/SimpleRP/data.yml").exists());
		// Each run raises darkness by 0.05 / 60.
		assertEquals(0.5 + 0.05 / 60, plugin.getDarkness(), 1e-6);
		// The world time follows darkness: 1 + round(12000 × 0.50083) = 6011.
		assertEquals(1 + Math.round(1200 * (plugin.getDarkness() * 10f)), world().getTime());
		// The monster limit is 70 + 100 × darkness, here round(120.08) = 120.
		assertEquals(Math.round(70 + 100 * plugin.getDarkness()), world().getMonsterSpawnLimit());
		type("/srp darkness 1");
		// 120000 ticks at full darkness bring lightning and a thunderstorm.
		server.tick(1200 * 100);
		assertTrue(String.join("\n", server.log).contains("lightning at"));
		assertTrue(world().isThundering());
	}

	@Test
	public void job20_musicPlaysInsideAnAreaAndStopsOutside()
	{
		// Radius 10 around the spawn, where alice stands.
		type("/srp musicarea add 10 http://m/town.ogg");
		server.tick(81); // the fifth run of the second task
		server.tick(500);
		alice.teleport(new Location(world(), 50, 64, 0));
		server.tick(100);
		List<String> music = new ArrayList<String>();
		for (String line : server.log)
			if (line.startsWith("music"))
				music.add(line);
		// Expected order: a stop with a 2500 ms fade, the music while alice is inside, then, once
		// she is at x 50 outside radius 10, a stop with a 1000 ms fade.
		assertEquals(Arrays.asList("music stopped for Alice (fade out 2500 ms)", "music for Alice: http://m/town.ogg",
				"music stopped for Alice (fade out 1000 ms)"), music);
	}

	@Test
	public void job21_aClosedPopupIsDropped() throws Exception
	{
		fire(new NPCRightClickEvent(npc("pursetrader"), alice));
		// Right-clicking a trader adds one entry to plugin.transactions, and closing its popup
		// removes it.
		assertEquals(1, plugin.transactions.size());
		alice.getMainScreen().getActivePopup().close();
		assertTrue(plugin.transactions.isEmpty());
	}
}
