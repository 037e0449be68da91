/*
 * Citizens NPC trait that turns an NPC into a trader. A right click on this trait's own NPC opens
 * a purchase transaction for the clicking player and adds it to the plugin's shared transactions
 * list. The listener later matches button clicks and screen closes against that list.
 */
package imagic.the.cat.SimpleRP;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class PurseTraderTrait extends Trait
{
	private SimpleRP plugin;
	
	public PurseTraderTrait()
	{
		super("pursetrader");
		plugin = (SimpleRP) Bukkit.getServer().getPluginManager().getPlugin("SimpleRP");
	}
	
	@EventHandler
	public void onRightClick(NPCRightClickEvent e)
	{
		// Every trait instance receives every NPC click, so only clicks on the NPC this trait is
		// attached to are handled.
		if(e.getNPC() == getNPC())
		{
			SpoutPlayer sp = SpoutManager.getPlayer(e.getClicker());
			// Without Spout there is no Spout player to show a popup to, so the player only gets a
			// text message.
			if(sp != null)
				plugin.transactions.add(new Transaction(plugin, sp, (HumanEntity)e.getNPC().getBukkitEntity(), TransactionType.PURCHASE));
			else
				e.getClicker().sendMessage("SpoutCraft required.");
		}
	}

}
