/*
 * Bukkit and Spout event listener that ties players to the plugin's shared state. On join it opens
 * a wallet for new players. When the Spout client is ready it builds the HUD: a coin label and
 * icon and, if darkness mode is on, a darkness bar with its label and the player's rank. It stores
 * these widgets in the plugin's per-player maps. Monster kills by players lower the global
 * darkness and award points. Button clicks and screen closes are matched against the open
 * transactions and teleportations lists, which closing a screen prunes.
 */
package imagic.the.cat.SimpleRP;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.getspout.spoutapi.event.screen.ButtonClickEvent;
import org.getspout.spoutapi.event.screen.ScreenCloseEvent;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.getspout.spoutapi.gui.Color;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericTexture;
import org.getspout.spoutapi.gui.InGameHUD;
import org.getspout.spoutapi.gui.Label;
import org.getspout.spoutapi.gui.RenderPriority;
import org.getspout.spoutapi.gui.Texture;
import org.getspout.spoutapi.gui.Widget;
import org.getspout.spoutapi.player.SpoutPlayer;

public class SimpleRPListener implements Listener
{
	private SimpleRP plugin;
	
	public SimpleRPListener(SimpleRP plugin)
	{
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		// Only players without a wallet get the starting amount, which is 500 by default, so
		// rejoining does not refill the purse.
		if(!plugin.hasWallet(p))
			plugin.openWallet(p, plugin.getConfig().getInt("purse.player.open_wallet", 500));
	}
	
	@EventHandler
	public void onSpoutCraftEnable(SpoutCraftEnableEvent e)
	{
		SpoutPlayer sp = e.getPlayer();
		InGameHUD screen = sp.getMainScreen();
		boolean darkness_enabled = plugin.getConfig().getBoolean("darkness.enabled", true); 
		
		// Init de la bourse
		GenericLabel label = new GenericLabel();
		label.setText(plugin.getPlayerCoins(sp)+"");
		// The text's right edge sits 30 px from the screen edge, leaving room for the 14 px icon
		// placed 10 px from the edge. For example, with a screen width of 427 and a text width of
		// 20, x becomes 377.
		label.setX(screen.getWidth() - 30 - GenericLabel.getStringWidth(label.getText()));
		label.setY(screen.getHeight() - 10);
		label.setHeight(16);
		String logo_url = plugin.getConfig().getString("purse.textures.money", "http://textures.example/projects/spout/gold.png");
		Texture tex = new GenericTexture();
		tex.setUrl(logo_url);
		tex.setWidth(14);
		tex.setHeight(14);
		tex.setX(screen.getWidth() - tex.getWidth() - 10);
		tex.setY(screen.getHeight() - 13);
		screen.attachWidgets(plugin, label, tex);
		// The label is stored per player name so the coin count can be rewritten later without
		// rebuilding the HUD.
		plugin.coin_labels.put(sp.getName(), label);
		
		// Init mode hardcore. Note: ne devrait pas être dans SpoutCraftEnableEvent ...
		if(darkness_enabled)
		{
			String rank = plugin.getRank(sp);
			// An empty rank leaves the player's title unchanged.
			if(!rank.equals(""))
				sp.setTitle(ChatColor.RED + rank + " " + ChatColor.WHITE + sp.getName());

			// Init de la barre de Noirceur
			String bar_bg_url = plugin.getConfig().getString("darkness.textures.background_bar", "http://textures.example/projects/spout/background_bar.png");
			String bar_url = plugin.getConfig().getString("darkness.textures.bar", "http://textures.example/projects/spout/bar.png");
			String bar_text = plugin.getConfig().getString("darkness.texts.darkness", "Darkness");
				
			// Fond de la barre
			GenericTexture darkness_bar_bg = new GenericTexture();
			darkness_bar_bg.setHeight(8);
			darkness_bar_bg.setWidth(75);
			darkness_bar_bg.setX(3);
			// The background is 3 px from the bottom left: its y is the screen height minus 3
			// minus its 8 px height.
			darkness_bar_bg.setY(screen.getHeight() - 3 - darkness_bar_bg.getHeight());
			darkness_bar_bg.setUrl(bar_bg_url);
			
			// Barre en elle même qui bouge en fonction de la noirceur
			GenericTexture darkness_bar = new GenericTexture();
			darkness_bar.setHeight(8);
			// The bar starts at zero width and shares the background's position. The darkness_bars
			// entry stored below is the handle for changing it later.
			darkness_bar.setWidth(0);
			darkness_bar.setX(darkness_bar_bg.getX());
			darkness_bar.setY(darkness_bar_bg.getY());
			darkness_bar.setUrl(bar_url);
			darkness_bar.setPriority(RenderPriority.Low);
				
			// Texte au milieu de la barre indiquant "Darkness"
			Label darkness_label = new GenericLabel();
			darkness_label.setText(bar_text);
			darkness_label.setY(darkness_bar_bg.getY() + 2);
			darkness_label.setWidth(GenericLabel.getStringWidth(bar_text, 0.5F));
			darkness_label.setScale(0.5F);
			// The label is centered on the background. For example, with x 3, width 75 and a label
			// width of 30, x is 3 + 37 - 15 = 25.
			darkness_label.setX(darkness_bar_bg.getX() + (darkness_bar_bg.getWidth()/2) - (darkness_label.getWidth()/2));
			darkness_label.setPriority(RenderPriority.Lowest);
			
			// Rang du joueur sur la barre
			Label rank_label = new GenericLabel();
			rank_label.setText(rank);
			// The rank text is placed directly above the bar, lifted by its own height at scale
			// 0.7.
			rank_label.setY(darkness_bar_bg.getY() - GenericLabel.getStringHeight(rank, 0.7F));
			rank_label.setWidth(GenericLabel.getStringWidth(rank, 0.7F));
			rank_label.setScale(0.7F);
			rank_label.setX(darkness_bar_bg.getX() + (darkness_bar_bg.getWidth()/2) - (rank_label.getWidth()/2));
			rank_label.setTextColor(new Color(200, 0, 0));
			
			// Attache éléments à l'écran
			screen.attachWidgets(plugin, darkness_bar_bg, darkness_bar, darkness_label, rank_label);
			
			// Enregistrements des différents éléments
			plugin.darkness_bars.put(sp.getName(), darkness_bar);
			plugin.darkness_bars_bg.put(sp.getName(), darkness_bar_bg);
			// Runs last, after this player's bar widgets are registered in the plugin's maps.
			plugin.updateDarknessPlayerEffects(sp);
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e)
	{
		boolean darkness_enabled = plugin.getConfig().getBoolean("darkness.enabled", true);
		if(darkness_enabled)
		{
			// Slimes are matched by type, in addition to the Monster check.
			if(e.getEntity() instanceof Monster || e.getEntity().getType() == EntityType.SLIME)
			{
				Player player = null;
				if(e.getEntity().getKiller() instanceof Player)
					player = e.getEntity().getKiller();
				else if(e.getEntity().getKiller() instanceof Arrow)
				{
					Arrow arrow = (Arrow)e.getEntity().getKiller();
					if(arrow.getShooter() instanceof Player)
						player = (Player)arrow.getShooter();
				}
				
				// Only kills credited to a player change darkness or points.
				if(player != null) // Si c'est un joueur qui a tué le mob
				{
					float darkness_decrease_per_point = Double.valueOf(plugin.getConfig().getDouble("darkness.decrease_per_point", 0.01)).floatValue();
					int points = 1;
					Integer mob_points = plugin.mobs_points.get(e.getEntityType().getName());
					if(mob_points != null)
						points = mob_points;
					
					// A mob type missing from mobs_points counts as 1 point. For example, 5 points
					// at the default 0.01 per point lowers darkness by 0.05, and the same 5 points
					// go to the player.
					float darkness_decrease_amount = points * darkness_decrease_per_point;
					plugin.setDarkness(plugin.getDarkness() - darkness_decrease_amount);
					plugin.addPoints(player, points);
				}
			}
		}
	}
	
	@EventHandler
	public void onButtonClick(ButtonClickEvent e)
	{
		// Transactions are checked before teleportations. The first popup owning the clicked
		// button handles it, and the method returns.
		for(int i = 0; i < plugin.transactions.size(); i++)
			if(e.getButton() == plugin.transactions.get(i).getOkButton())
			{
				plugin.transactions.get(i).validate();
				return;
			}
			else if(e.getButton() == plugin.transactions.get(i).getTypeButton())
			{
				// The type button toggles the transaction between SALE and PURCHASE.
				if(plugin.transactions.get(i).getType() == TransactionType.SALE)
					plugin.transactions.get(i).setType(TransactionType.PURCHASE);
				else
					plugin.transactions.get(i).setType(TransactionType.SALE);
				return;
			}
		
		for(int i = 0; i < plugin.teleportations.size(); i++)
			if(e.getButton() == plugin.teleportations.get(i).getQuitButton())
			{
				plugin.teleportations.get(i).close();
				return;
			}
	}
	
	@EventHandler
	public void onScreenClose(ScreenCloseEvent e)
	{
		// Closing a popup drops its transaction and its teleportation entry. The loop breaks right
		// after a removal because removing shifts the later indexes.
		for(int i = 0; i < plugin.transactions.size(); i++)
			if(e.getScreen() == plugin.transactions.get(i).getPopup())
			{
				plugin.transactions.remove(i);
				break;
			}
		
		for(int i = 0; i < plugin.teleportations.size(); i++)
			if(e.getScreen() == plugin.teleportations.get(i).getPopup())
			{
				plugin.teleportations.remove(i);
				break;
			}
	}
}
