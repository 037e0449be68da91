/*
 * Builds and shows a Spout popup that lists the stops of one teleport network with a travel price
 * for each, and moves the player when a stop is chosen. The constructor lays out a title, a
 * TeleportationWidget list, a balance label and a close button around the screen centre, then
 * attaches the popup to the player's main screen. The widget calls back into updateInfos on every
 * selection and into validate on a double-click. validate charges through the plugin, teleports,
 * plays sounds and closes. The opened flag is shared by the constructor and close, so the popup is
 * closed at most once.
 */
package imagic.the.cat.SimpleRP;

import java.util.ArrayList;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.gui.Color;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.Label;
import org.getspout.spoutapi.gui.ListWidgetItem;
import org.getspout.spoutapi.gui.PopupScreen;
import org.getspout.spoutapi.gui.Screen;
import org.getspout.spoutapi.gui.WidgetAnchor;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Teleportation
{
	// MAIN CLASS
	private SimpleRP plugin;
	
	private SpoutPlayer player;
	/**
	 * Stops in list order: row i of the list widget is network.get(i), and both updateInfos and
	 * validate rely on that.
	 */
	private ArrayList<TPLocation> network;
	/**
	 * The NPC whose current location is the origin for every distance-based price.
	 */
	private NPC npc;
	
	// INTERFACE
	private PopupScreen popup;
	
	private int x, y, width, height;
	private boolean opened;
	
	private Label coins_label;
	private TeleportationWidget list;
	private Button quit_button;
	
	// CONSTRUCTOR
	public Teleportation(SimpleRP plugin, SpoutPlayer sp, NPC npc, ArrayList<TPLocation> network)
	{
		this.plugin = plugin;
		this.network = network;
		this.npc = npc;
		player = sp;
		WidgetAnchor anchor = WidgetAnchor.CENTER_CENTER;
		
		String money_name = plugin.getConfig().getString("purse.texts.money_name", "Coins");
		
		// The layout box is half the screen in each dimension, and x and y are minus half that
		// size so the box is centred under the CENTER_CENTER anchor. For example, a 400x240 screen
		// gives width 200, height 120, x -100 and y -60.
		width = sp.getMainScreen().getWidth()/2;
		height = sp.getMainScreen().getHeight()/2;
		x = -width/2;
        y = -height/2;
		
		popup = new GenericPopup();
		
		String window_title = plugin.getConfig().getString("teleporter.texts.title", "Teleporter");
		Label title = new GenericLabel();
        title.setHeight(16);
        title.setX(x+2);
        // Placed 17 pixels above the list so the 16-pixel title sits just over it.
        title.setY(y-17);
        title.setText(window_title);
        title.setAnchor(anchor);
        popup.attachWidget(plugin, title);
        
		list = new TeleportationWidget(this);
		
		list.setX(x);
		list.setY(y);
		list.setWidth(width);
		list.setHeight(height);
		
		// A null network leaves the list empty. Each item's text is its price followed by the
		// configured money name.
		if (network != null)
			for (int i = 0; i < network.size(); i++)
			{
				ListWidgetItem item = new ListWidgetItem();
				TPLocation tpl = network.get(i);
				
				item.setListWidget(list);
				item.setTitle(tpl.getName());
				item.setText(getPrice(tpl)+" "+money_name);
				
				list.addItem(item);
			}
		
		list.setAnchor(anchor);
		popup.attachWidget(plugin, list);
		
		coins_label = new GenericLabel();
		
		coins_label.setHeight(16);
		coins_label.setX(x+2);
		coins_label.setY(y+8+height);
		coins_label.setAnchor(anchor);
		
		// Needs list and coins_label to exist already, since it reads the selected row and writes
		// the label.
		updateInfos();
		popup.attachWidget(plugin, coins_label);
		
		quit_button = new GenericButton();
		
		quit_button.setHeight(16);
		quit_button.setWidth(16);
		quit_button.setText("X");
		quit_button.setX(x+width-16);
		quit_button.setY(y+height+6);
		quit_button.setAnchor(anchor);
		
		popup.attachWidget(plugin, quit_button);
		
		player.getMainScreen().attachPopupScreen(popup);
		opened = true;
	}
	
	// MAIN METHODS
	
	public int getPrice(TPLocation tpl)
	{
		Location root = npc.getBukkitEntity().getLocation();
		double per_block = plugin.getConfig().getDouble("teleporter.price.per_block", 0.5);
		int min = plugin.getConfig().getInt("teleporter.price.min", 5);
		// The price is the straight-line distance from the NPC to the stop times
		// teleporter.price.per_block, truncated to an int, plus teleporter.price.min. With the
		// defaults 0.5 and 5, a stop 37 blocks away costs (int)18.5 + 5 = 23.
		int price = (int)(root.distance(tpl.getLocation(plugin))*per_block)+min;
		
		return price;
	}
	
	public void updateInfos()
	{
		TPLocation tpl = null;
		
		// Only a row inside the network yields a price. With no valid selection the price stays 0
		// and the label shows the full balance.
		if (list.getSelectedRow() >= 0 && list.getSelectedRow() < network.size())
		{
			tpl = network.get(list.getSelectedRow());
		}
		
		int price = 0;
		
		if (tpl != null)
			price = getPrice(tpl);
		
		int coins = plugin.getPlayerCoins(player);
		
		// The label shows the balance left after paying. For example, 20 coins and a 23-coin stop
		// give red text reading -3.
		if (price > coins)
			coins_label.setTextColor(new Color(200, 0, 0));
		else
			coins_label.setTextColor(new Color(255, 255, 255));
		
		String money_name = plugin.getConfig().getString("purse.texts.money_name", "Coins");
		coins_label.setText(money_name+" : "+(coins-price));
	}
	
	public void validate(int network_index)
	{
		TPLocation tpl = network.get(network_index);
		
		String sound_despawn_url = plugin.getConfig().getString("teleporter.sounds.despawn", 
				"http://assets.example/projects/spout/tp_despawn.mp3");
		String sound_spawn_url = plugin.getConfig().getString("teleporter.sounds.spawn", 
				"http://assets.example/projects/spout/tp_spawn.mp3");
		
		if (tpl != null)
		{
			int price = getPrice(tpl);
			
			// plugin.pay decides whether the charge succeeds. The teleport and sounds happen only
			// on success; otherwise the configured failure text is sent.
			if (plugin.pay(player, price))
			{
				player.teleport(tpl.getLocation(plugin));
				SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, sound_despawn_url, false, player.getLocation());
				SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, sound_spawn_url, false, 
						tpl.getLocation(plugin));
			}
			else
			{
				String failed = plugin.getConfig().getString("purse.texts.transaction_failed", "Transaction failed.");
				player.sendMessage(failed);
			}
		}
		else
			player.sendMessage("teleportation network problem");
		
		// Reached on success and on failure, so every validate ends with the popup closed.
		close();
	}
	
	// GETTERS
	
	public Button getQuitButton()
	{
		return quit_button;
	}
	
	public Screen getPopup()
	{
		return popup;
	}
	
	public SimpleRP getPlugin()
	{
		return plugin;
	}
	
	public void close()
	{
		// The flag makes repeated close calls harmless.
		if (opened)
		{
			popup.close();
			opened = false;
		}
	}
}
