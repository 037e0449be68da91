/*
 * Runs a trade between a player and an NPC's inventory in a Spout popup with two grids of
 * TransactionSlot widgets: the top grid shows the NPC's stock and the bottom grid the player's
 * side. In PURCHASE mode the top slots are infinite, the player drags stock into the bottom grid,
 * and those stacks are bought. In SALE mode the top NPC stacks are locked, the bottom grid is
 * prefilled with player stacks of types the NPC holds, and stacks the player drops into free top
 * slots are sold. getPrice, updateInfos and validate all read the current slot contents. setType
 * refills both grids for the other mode, and validate settles through the plugin, then closes.
 */
package imagic.the.cat.SimpleRP;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.gui.Button;
import org.getspout.spoutapi.gui.Color;
import org.getspout.spoutapi.gui.GenericButton;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericPopup;
import org.getspout.spoutapi.gui.GenericTexture;
import org.getspout.spoutapi.gui.Label;
import org.getspout.spoutapi.gui.PopupScreen;
import org.getspout.spoutapi.gui.RenderPriority;
import org.getspout.spoutapi.gui.Screen;
import org.getspout.spoutapi.gui.Texture;
import org.getspout.spoutapi.gui.WidgetAnchor;
import org.getspout.spoutapi.player.SpoutPlayer;

public class Transaction
{
	// MAIN CLASS
	private SimpleRP plugin;
	
	private TransactionType type;
	/**
	 * Slot lists are filled column by column: index k is column k / h_slots, row k % h_slots. With
	 * h_slots 3, index 4 is column 1, row 1, and the fill loops place stacks in this order.
	 */
	private ArrayList<TransactionSlot> top_stacks, bottom_stacks;
	
	// INTERFACE
	private Label price_label, coins_label, title;
	private Button ok_button, type_button;
	private PopupScreen popup;
	
	// ATTRIBUTES
	private SpoutPlayer player;
	private HumanEntity npc;
	
	private int x, y, width, height, slot_size, w_slots, h_slots;
	private boolean opened;
	
	// CONSTRUCTOR
	public Transaction(SimpleRP plugin, SpoutPlayer sp, HumanEntity npc, TransactionType type)
	{
		this.plugin = plugin;
		this.type = type;
		player = sp;
		this.npc = npc;
		WidgetAnchor anchor = WidgetAnchor.CENTER_CENTER;
		
		slot_size = plugin.getConfig().getInt("purse.transaction.slot_size", 16);
		w_slots = plugin.getConfig().getInt("purse.transaction.w_slots", 9);
		h_slots = plugin.getConfig().getInt("purse.transaction.h_slots", 3);
		
		// With the defaults slot_size 16, w_slots 9 and h_slots 3, width is 144 and height is
		// (3*2+2)*16+20 = 148. That makes x -72 and y -74, so the window is centred by the anchor.
		// The 20 extra pixels are the title band above the top grid.
		width = w_slots*slot_size;
		height = (h_slots*2+2)*slot_size+20;
		x = -width/2;
		y = -height/2;
		
		top_stacks = new ArrayList<TransactionSlot>();
		bottom_stacks = new ArrayList<TransactionSlot>();
		
		popup = new GenericPopup();
		
		Texture bg = new GenericTexture();
		bg.setAnchor(anchor);
		bg.setX(x);
		bg.setY(y);
		bg.setWidth(width);
		bg.setHeight(height);
		String bgtex = plugin.getConfig().getString("purse.textures.transaction_window", 
				"http://assets.example/projects/spout/transaction.png");
		bg.setUrl(bgtex);
		bg.setDrawAlphaChannel(true);
		bg.setPriority(RenderPriority.Highest);
		popup.attachWidget(plugin, bg);
		
		for (int i = 0; i < w_slots; i++)
		{
			for (int j = 0; j < h_slots; j++)
			{
				TransactionSlot tslot = new TransactionSlot(this);
				tslot.setX(x+i*slot_size);
				// Top grid rows start 20 pixels under the window top, below the title band.
				tslot.setY(y+20+j*slot_size);
				// Making the slot one pixel smaller than the pitch leaves a gap between
				// neighbouring slots.
				tslot.setWidth(slot_size-1);
				tslot.setHeight(slot_size-1);
				tslot.setAnchor(anchor);
				tslot.setPriority(RenderPriority.Low);
				
				// In purchase mode the NPC's stock slots refill after each take, through
				// TransactionSlot's infinity handling.
				if (type == TransactionType.PURCHASE)
					tslot.setInfinity(true);
				
				TransactionSlot bslot = new TransactionSlot(this);
				bslot.setX(x+i*slot_size);
				// The bottom grid starts four slot rows below the top grid's first row, leaving
				// room for the price label between the grids. With the defaults that is y+84.
				bslot.setY(y+20+slot_size*4+j*slot_size);
				bslot.setWidth(slot_size-1);
				bslot.setHeight(slot_size-1);
				bslot.setAnchor(anchor);
				bslot.setPriority(RenderPriority.Low);
				
				popup.attachWidgets(plugin, tslot, bslot);
				
				top_stacks.add(tslot);
				bottom_stacks.add(bslot);
			}
		}
		
		ItemStack[] p_items = player.getInventory().getContents();
		ItemStack[] npc_items = npc.getInventory().getContents();
		
		// In sale mode, each non-empty player stack whose getUniqueType equals that of some
		// non-empty NPC stack goes into the next bottom slot, in inventory order, until the bottom
		// grid is full. Other player stacks are not offered.
		if (type == TransactionType.SALE)
		{
			int slot = 0;
			for (int i = 0; i < p_items.length && slot < bottom_stacks.size(); i++)
			{
				boolean can_sale = false;
				
				for (int j = 0; j < npc_items.length; j++)
				{
					if (p_items[i] != null && p_items[i].getType() != Material.AIR &&
							npc_items[j] != null && npc_items[j].getType() != Material.AIR &&
							plugin.getUniqueType(npc_items[j]).equals(plugin.getUniqueType(p_items[i])))
					{
						can_sale = true;
						break;
					}
				}
				
				if (can_sale)
				{
					bottom_stacks.get(slot).setItem(p_items[i]);
					slot++;
				}
			}
		}
		
		int slot = 0;
		// NPC stacks are copied into the top grid in inventory order, skipping null and AIR and
		// stopping when the grid is full.
		for (int i = 0; i < npc_items.length && slot < top_stacks.size(); i++)
		{
			if (npc_items[i] != null && npc_items[i].getType() != Material.AIR)
			{
				top_stacks.get(slot).setItem(npc_items[i]);
				
				// Locked NPC stock in sale mode cannot be taken or replaced and is left out of the
				// sale price, so only stacks the player drops into free top slots count.
				if (type == TransactionType.SALE)
					top_stacks.get(slot).setLocked(true);
				
				slot++;
			}
		}
		
		title = new GenericLabel();
		
		title.setX(x+5);
		title.setY(y+5);
		
		if (type == TransactionType.SALE)
			title.setText(plugin.getConfig().getString("purse.texts.sale_title", "Sale"));
		else
			title.setText(plugin.getConfig().getString("purse.texts.purchase_title", "Purchase"));
		
		title.setHeight(slot_size);
		title.setAnchor(anchor);
		popup.attachWidget(plugin, title);
		
		price_label = new GenericLabel();
		
		price_label.setX(x+5);
		// Sits just under the top grid: with the defaults, y+3*16+25 = y+73.
		price_label.setY(y+h_slots*slot_size+5+20);
		price_label.setAnchor(anchor);
		price_label.setHeight(slot_size);
		
		coins_label = new GenericLabel();
		
		coins_label.setX(x+5);
		// Sits below the bottom grid: with the defaults, y+7*16+25 = y+137.
		coins_label.setY(y+(h_slots*2+1)*slot_size+5+20);
		
		coins_label.setHeight(slot_size);
		coins_label.setAnchor(anchor);
		
		// The slots must be filled and both labels created first, since this call reads the grids
		// and writes the labels. It runs before the labels are attached.
		updateInfos();
		popup.attachWidgets(plugin, price_label, coins_label);
		
		String logo_url = plugin.getConfig().getString("purse.textures.money", "http://assets.example/projects/spout/gold.png");
		
		Texture price_tex = new GenericTexture();
		
		// Coin icons sit in the last column beside each label, 4 pixels smaller than a slot.
		price_tex.setX(x+(w_slots-1)*slot_size);
		price_tex.setY(y+h_slots*slot_size+20+2);
		price_tex.setWidth(slot_size-4);
		price_tex.setHeight(slot_size-4);
		price_tex.setUrl(logo_url);
		price_tex.setDrawAlphaChannel(true);
		price_tex.setAnchor(anchor);
		
		Texture coin_tex = new GenericTexture();
		
		coin_tex.setX(x+(w_slots-1)*slot_size);
		coin_tex.setY(y+(h_slots*2+1)*slot_size+20+2);
		coin_tex.setWidth(slot_size-4);
		coin_tex.setHeight(slot_size-4);
		coin_tex.setUrl(logo_url);
		coin_tex.setDrawAlphaChannel(true);
		coin_tex.setAnchor(anchor);
		
		popup.attachWidgets(plugin, price_tex, coin_tex);
		
		ok_button = new GenericButton();
		
		ok_button.setX(x+5);
		// Placed just below the window's bottom edge.
		ok_button.setY(y+height+5);
		ok_button.setHeight(slot_size);
		ok_button.setText("Ok");
		ok_button.setAnchor(anchor);
		
		popup.attachWidget(plugin, ok_button);
		
		type_button = new GenericButton();
		
		// Sits in the top-right corner, two slots wide, inside the title band. It is handed out by
		// getTypeButton.
		type_button.setX(x+width-slot_size*2-2);
		type_button.setY(y+2);
		type_button.setHeight(slot_size);
		type_button.setWidth(slot_size*2);
		type_button.setText("<->");
		type_button.setAnchor(anchor);
		
		popup.attachWidget(plugin, type_button);
		
		player.getMainScreen().attachPopupScreen(popup);
		opened = true;
	}
	
	// GETTERS
	
	public TransactionType getType()
	{
		return type;
	}
	
	// SETTERS
	
	public void setType(TransactionType new_type)
	{
		// Switching to the current mode does nothing, so slot contents are kept.
		if (type == new_type)
			return;
		
		type = new_type;
		
		if (type == TransactionType.SALE)
			title.setText(plugin.getConfig().getString("purse.texts.sale_title", "Sale"));
		else
			title.setText(plugin.getConfig().getString("purse.texts.purchase_title", "Purchase"));
		
		// Every top slot is set to AIR, unlocked and made finite before the new mode's flags are
		// applied, so no lock or infinity carries over from the old mode. Bottom slots are
		// likewise set to AIR below.
		for (int i = 0; i < top_stacks.size(); i++)
		{
			top_stacks.get(i).setItem(new ItemStack(Material.AIR));
			top_stacks.get(i).setLocked(false);
			top_stacks.get(i).setInfinity(false);
			
			if (type == TransactionType.PURCHASE)
				top_stacks.get(i).setInfinity(true);
		}
		
		for (int i = 0; i < bottom_stacks.size(); i++)
			bottom_stacks.get(i).setItem(new ItemStack(Material.AIR));
		
		ItemStack[] p_items = player.getInventory().getContents();
		ItemStack[] npc_items = npc.getInventory().getContents();
		
		// Uses the same fill rules as the constructor, so the two copies need to stay in step.
		if (type == TransactionType.SALE)
		{
			int slot = 0;
			for (int i = 0; i < p_items.length && slot < bottom_stacks.size(); i++)
			{
				boolean can_sale = false;
				
				for (int j = 0; j < npc_items.length; j++)
				{
					if (p_items[i] != null && p_items[i].getType() != Material.AIR &&
							npc_items[j] != null && npc_items[j].getType() != Material.AIR &&
							plugin.getUniqueType(npc_items[j]).equals(plugin.getUniqueType(p_items[i])))
					{
						can_sale = true;
						break;
					}
				}
				
				if (can_sale)
				{
					bottom_stacks.get(slot).setItem(p_items[i]);
					slot++;
				}
			}
		}
		
		int slot = 0;
		for (int i = 0; i < npc_items.length && slot < top_stacks.size(); i++)
		{
			if (npc_items[i] != null && npc_items[i].getType() != Material.AIR)
			{
				top_stacks.get(slot).setItem(npc_items[i]);
				
				if (type == TransactionType.SALE)
					top_stacks.get(slot).setLocked(true);
				
				slot++;
			}
		}
		
		updateInfos();
	}
	
	public void addTopItemStack(ItemStack item)
	{
		// Fills the first top slot whose item is null or AIR. When every top slot is occupied, the
		// stack is not placed anywhere.
		for (int i = 0; i < top_stacks.size(); i++)
		{
			ItemStack current = top_stacks.get(i).getItem();
			
			if (current == null || current.getType() == Material.AIR)
			{
				top_stacks.get(i).setItem(item);
				break;
			}
		}
	}
	
	public int getPrice()
	{
		int price = 0;
		
		// The purchase price sums plugin.getPrice over each non-empty bottom stack, taking each
		// value with intValue before adding.
		if (type == TransactionType.PURCHASE)
		{
			for (int i = 0; i < bottom_stacks.size(); i++)
			{
				ItemStack item = bottom_stacks.get(i).getItem();
				
				if (item != null && item.getType() != Material.AIR)
				{
					price += plugin.getPrice(item).intValue();
				}
			}
		}
		else if (type == TransactionType.SALE)
		{
			// The sale price counts a top stack only when it is unlocked and its getUniqueType
			// matches a non-empty stack the NPC holds. Locked NPC stock and items of types the NPC
			// lacks add nothing. The NPC's inventory is read again for each slot.
			for (int i = 0; i < top_stacks.size(); i++)
			{
				ItemStack item = top_stacks.get(i).getItem();
				boolean can_sale = false;
				ItemStack[] npc_stacks = npc.getInventory().getContents();
				
				for (int j = 0; j < npc_stacks.length; j++)
				{
					if (npc_stacks[j] != null && npc_stacks[j].getType() != Material.AIR &&
							plugin.getUniqueType(npc_stacks[j]).equals(plugin.getUniqueType(item)))
					{
						can_sale = true;
						break;
					}
				}
				if (!top_stacks.get(i).isLocked() && can_sale)
					price += plugin.getPrice(item).intValue();
			}
		}
		
		return price;
	}
	
	public Button getOkButton()
	{
		return ok_button;
	}
	
	public Button getTypeButton()
	{
		return type_button;
	}
	
	public Screen getPopup()
	{
		return popup;
	}
	
	public void updateInfos()
	{
		int price = getPrice();
		int coins = plugin.getPlayerCoins(player);
		
		// The text turns red only in purchase mode when the total exceeds the balance.
		if (type == TransactionType.PURCHASE && price > coins)
			price_label.setTextColor(new Color(200, 0, 0));
		else
			price_label.setTextColor(new Color(255, 255, 255));
		
		String price_text = plugin.getConfig().getString("purse.texts.price", "Price");
		price_label.setText(price_text+" : "+price);
		
		String money_name = plugin.getConfig().getString("purse.texts.money_name", "Coins");
		
		// The coins label previews the balance after settling. For example, 50 coins and a price
		// of 12 show 38 on a purchase and 62 on a sale.
		if (type == TransactionType.PURCHASE)
			coins_label.setText(money_name+" : "+(coins-price));
		else
			coins_label.setText(money_name+" : "+(coins+price));
	}
	
	public void validate()
	{
		// The price is computed before any purchase or sale call, so the sound checks use the
		// total as it was shown.
		int price = getPrice();
		int coins = plugin.getPlayerCoins(player);
		
		String sound_url = plugin.getConfig().getString("purse.sounds.end_transaction", 
				"http://assets.example/projects/spout/coins.mp3");
		
		if (type == TransactionType.PURCHASE)
		{
			// The balance check covers the whole basket at once: with 50 coins, a 51-coin basket
			// buys nothing and sends the failure text. Otherwise each non-empty bottom stack is
			// passed to plugin.purchase one by one.
			if (coins >= price)
			{
				for (int i = 0; i < bottom_stacks.size(); i++)
				{
					ItemStack item = bottom_stacks.get(i).getItem();
					
					if (item != null && item.getType() != Material.AIR)
					{
						plugin.purchase(player, item);
					}
				}
				if (price > 0)
					SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, sound_url, false, player.getLocation());
			}
			else
			{
				String failed = plugin.getConfig().getString("purse.texts.transaction_failed", "Transaction failed.");
				player.sendMessage(failed);
			}
		}
		else if (type == TransactionType.SALE)
		{
			// A sale applies the same unlocked-and-matching test as getPrice when choosing stacks
			// for plugin.sale, and no balance check is made.
			for (int i = 0; i < top_stacks.size(); i++)
			{
				ItemStack item = top_stacks.get(i).getItem();
				boolean can_sale = false;
				ItemStack[] npc_stacks = npc.getInventory().getContents();
				
				for (int j = 0; j < npc_stacks.length; j++)
				{
					if (npc_stacks[j] != null && npc_stacks[j].getType() != Material.AIR &&
							plugin.getUniqueType(npc_stacks[j]).equals(plugin.getUniqueType(item)))
					{
						can_sale = true;
						break;
					}
				}
				
				if (!top_stacks.get(i).isLocked() && can_sale)
					plugin.sale(player, item);
			}
			
			if (price > 0)
				SpoutManager.getSoundManager().playGlobalCustomSoundEffect(plugin, sound_url, false, player.getLocation());
		}
		
		// Every path, including a failed purchase, ends with the popup closed.
		close();
	}
	
	public SimpleRP getPlugin()
	{
		return plugin;
	}
	
	public void close()
	{
		// The flag keeps a second close call from closing the popup again.
		if (opened)
		{
			popup.close();
			opened = false;
		}
	}
}
