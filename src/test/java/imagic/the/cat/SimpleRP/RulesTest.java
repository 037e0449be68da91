/*
 * Checks the rules and failure paths under the job tests: the ItemChange price formula, the coin,
 * sale and rank methods of SimpleRP called directly, the exact reply of each malformed /srp
 * command, refusals when the coins can't cover a purchase or a teleport, and the voice cooldown.
 * Each test runs on a fresh server from PluginTest, so alice starts at 500 coins. The tests that
 * go through commands or popups also check that a refusal leaves the coins, inventory, position
 * and stored data unchanged.
 */
package imagic.the.cat.SimpleRP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.Screen;
import org.junit.Test;

import standin.HostPlayer;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends PluginTest
{
	// ItemChange

	@Test
	public void itemPriceIsBasePriceTimesPurchasedOverSoldAndAtLeastOne()
	{
		// The price is base × purchased / sold, with both counters starting at 1000: buying 1000
		// and selling 3000 gives 10 × 2000 / 4000 = 5.
		ItemChange item = new ItemChange(10);
		item.purchase(1000);
		item.sold(3000);
		item.updatePrice();
		assertEquals(5, item.getPrice());
		// The base is read from the "price" entry; a base of 0 gives 0, which is raised to the
		// minimum of 1.
		item.put("price", 0);
		item.updatePrice();
		assertEquals(1, item.getPrice());
	}

	// SimpleRP: coins, sales, ranks

	@Test
	public void payRefusesWhenCoinsFallShort()
	{
		// 501 is more than the 500 coins, so pay refuses and takes nothing; exactly 500 is
		// accepted and leaves 0.
		assertFalse(plugin.pay(alice, 501));
		assertEquals(500, coins());
		assertTrue(plugin.pay(alice, 500));
		assertEquals(0, coins());
	}

	@Test
	public void saleTakesAcrossStacksAndNeedsTheWholeAmount()
	{
		alice.getInventory().setItem(0, new ItemStack(Material.BREAD, 16));
		alice.getInventory().setItem(1, new ItemStack(Material.BREAD, 16));
		// The two stacks hold 32, one short of 33, so nothing is taken or paid.
		assertFalse(plugin.sale(alice, new ItemStack(Material.BREAD, 33)));
		assertEquals(16, alice.getInventory().getContents()[0].getAmount());
		assertEquals(500, coins());
		// 20 takes all 16 of slot 0 and 4 of slot 1, leaving 12; 20 × 10 = 200 coins bring 500 to
		// 700, and the sold counter goes from 1000 to 1020.
		assertTrue(plugin.sale(alice, new ItemStack(Material.BREAD, 20)));
		assertEquals(Material.AIR, alice.getInventory().getContents()[0].getType());
		assertEquals(12, alice.getInventory().getContents()[1].getAmount());
		assertEquals(700, coins());
		assertEquals(1020, (int) plugin.items.get("297-0").get("sold"));
	}

	@Test
	public void receiveIgnoresZeroAndBelow()
	{
		plugin.receive(alice, 0);
		plugin.receive(alice, -5);
		assertEquals(500, coins());
	}

	@Test
	public void rankIsTheHighestThresholdNotAboveTheScore()
	{
		// A score of 0 has no rank; 50 reaches Hunter and 199 still gives it, so no higher
		// threshold is at or below 199.
		assertEquals("", plugin.getRank(alice));
		plugin.addPoints(alice, 50);
		assertEquals("Hunter", plugin.getRank(alice));
		plugin.addPoints(alice, 149);
		assertEquals("Hunter", plugin.getRank(alice));
	}

	@Test
	public void theFirstReadOfCoinsOpensAWallet()
	{
		// This player never joined, so there is no wallet for the name yet.
		HostPlayer dave = new HostPlayer("Dave", alice.getLocation(), false);
		// Reading the coins creates the wallet at 500 and stores it under the name.
		assertEquals(500, (int) plugin.getPlayerCoins(dave));
		assertEquals(500, (int) plugin.players_coins.get("Dave"));
	}

	// Commands

	@Test
	public void commandMistakesAnswerAndChangeNothing() throws Exception
	{
		// NPC 0 has no trait and NPC 1 has voice and teleporter; with the empty town network and
		// one music area, each case below stops at the check its message names.
		npc();
		npc("voice", "teleporter");
		type("/srp network add town");
		type("/srp musicarea add 5 http://m/a.ogg");
		// A non-numeric index such as x gives missing arguments; with only area 0, remove 1 is out
		// of range.
		String[][] cases = {
				{ "/srp npcinventory", "missing npc index argument" }, { "/srp npcinventory 7", "can't find npc" },
				{ "/srp npcnetwork", "missing npc index argument" }, { "/srp npcnetwork 7 town", "can't find npc" },
				{ "/srp npcnetwork 0 town", "missing teleporter trait for this npc" },
				{ "/srp npcnetwork 1", "missing network name" }, { "/srp npcnetwork 1 city", "network not found" },
				{ "/srp network", "missing arguments" }, { "/srp network add", "missing network name" },
				{ "/srp network add town", "network already added" }, { "/srp network remove", "missing network name" },
				{ "/srp network remove city", "network not found" }, { "/srp network city list", "network not found" },
				{ "/srp network town", "missing network action" }, { "/srp network town fly", "incorrect network action" },
				{ "/srp network town add", "missing location name" }, { "/srp network town remove", "missing location index" },
				{ "/srp network town remove 0", "location index out of range" },
				{ "/srp voice 1", "missing arguments" }, { "/srp voice x list", "missing arguments" },
				{ "/srp voice 7 list", "can't find npc" }, { "/srp voice 0 list", "missing voice trait for this npc" },
				{ "/srp voice 1 add", "missing sound url" }, { "/srp voice 1 remove", "missing voice index" },
				{ "/srp voice 1 remove 0", "voice index out of range" }, { "/srp voice 1 sing", "incorrect voice action" },
				{ "/srp musicarea", "missing music area action" }, { "/srp musicarea fly", "incorrect music area action" },
				{ "/srp musicarea add 5", "missing radius and url argument" },
				{ "/srp musicarea remove", "missing music area index" }, { "/srp musicarea remove 1", "index out of range" } };
		// Each command must answer with exactly that one line; the command is the assertion
		// message, so a failure names it.
		for (String[] c : cases)
			assertEquals(c[0], Arrays.asList(c[1]), type(c[0]));
		// Afterwards only town exists and is still empty, the music area is still there, and NPC
		// 1's voices and network are untouched.
		assertEquals(Arrays.asList("town"), Arrays.asList(plugin.networks.keySet().toArray()));
		assertTrue(plugin.networks.get("town").isEmpty());
		assertEquals(1, plugin.music_areas.size());
		NPC npc = plugin.npcmgr.getById(1);
		assertTrue(npc.getTrait(VoiceTrait.class).voices.isEmpty());
		assertEquals(null, npc.getTrait(TeleporterTrait.class).getNetwork());
	}

	// Transactions and teleportations that the player can't pay

	@Test
	public void aPurchaseDearerThanTheCoinsFails() throws Exception
	{
		// 64 bread at 10 each costs 640, more than the 500 coins.
		traderWith(64);
		Screen popup = alice.getMainScreen().getActivePopup();
		List<TransactionSlot> slots = find(popup, TransactionSlot.class);
		slots.get(1).put(slots.get(0).take());
		server.tick(2);
		// The price label turns red (200) when the cost exceeds the coins.
		assertEquals(200, find(popup, GenericLabel.class).get(1).getTextColor().getRed());
		click(popup, 0);
		assertEquals("Transaction failed.", last(alice));
		assertEquals(500, coins());
		// Slot 0 stays empty, as no bread is handed over.
		assertEquals(null, alice.getInventory().getContents()[0]);
	}

	@Test
	public void aTeleportDearerThanTheCoinsFailsAndThePlayerStays() throws Exception
	{
		// Gate at x 2000 costs more than the 500 coins.
		teleporterTo(2000);
		Screen popup = alice.getMainScreen().getActivePopup();
		TeleportationWidget list = find(popup, TeleportationWidget.class).get(0);
		list.select(0, false);
		assertEquals(200, find(popup, GenericLabel.class).get(1).getTextColor().getRed());
		list.select(0, true);
		assertEquals("Transaction failed.", last(alice));
		// alice stays at the spawn's x of 0 and keeps her coins.
		assertEquals(0, alice.getLocation().getX(), 0);
		assertEquals(500, coins());
	}

	// VoiceTrait

	@Test
	public void aVoiceIsNotPlayedAgainWithinTheCooldown() throws Exception
	{
		NPC speaker = npc("voice");
		VoiceTrait voice = speaker.getTrait(VoiceTrait.class);
		voice.voices.add("http://v/hi.ogg");
		// Moving last_time back puts the NPC past the cooldown that starts at creation, so the
		// first click plays.
		voice.last_time -= 3000;
		int logged = server.log.size();
		fire(new NPCRightClickEvent(speaker, alice));
		fire(new NPCLeftClickEvent(speaker, alice));
		// Only one sound is logged: the left-click falls within the cooldown started by the
		// right-click.
		assertEquals(logged + 1, server.log.size());
	}
}
