/*
 * Citizens trait, registered as "teleporter", that gives an NPC a teleport network name and opens
 * a Teleportation popup when the NPC is right-clicked. The name is stored under the "network" key.
 * It is looked up in the plugin's networks map on each click, and each popup opened is added to
 * the plugin's teleportations list.
 */
package imagic.the.cat.SimpleRP;

import java.util.ArrayList;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class TeleporterTrait extends Trait
{
	private SimpleRP plugin;
	private String network_name;

    public TeleporterTrait() 
    {
        super("teleporter");
        
        plugin = (SimpleRP)Bukkit.getServer().getPluginManager().getPlugin("SimpleRP");
    }
    
    @Override
    public void load(DataKey keys) 
    {
    	// A missing key loads as an empty name.
    	network_name = keys.getString("network", "");
    }
    
    @Override
    public void save(DataKey keys) 
    {
    	keys.setString("network", network_name);
    }
    
    @EventHandler
    public void onRightClick(NPCRightClickEvent e)
    {
    	// This check keeps only clicks on this trait's own NPC.
    	if (e.getNPC() == getNPC())
		{
			SpoutPlayer sp = SpoutManager.getPlayer(e.getClicker());
			
			if (sp != null)
			{
				ArrayList<TPLocation> network = plugin.networks.get(network_name);
				
				// An unknown network name opens nothing and sends no message.
				if (network != null)
					plugin.teleportations.add(new Teleportation(plugin, sp, getNPC(), network));
			}
			else
				e.getClicker().sendMessage("SpoutCraft required.");
		}
    }
    
    // SETTERS
    public void setNetwork(String network)
    {
    	network_name = network;
    }
    
    // GETTERS
    public String getNetwork()
    {
    	return network_name;
    }
}
