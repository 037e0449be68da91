/* Stand-in host (the Minecraft server's own part, not its API): no such server can be had here. */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.getspout.spoutapi.gui.InGameHUD;
import org.getspout.spoutapi.player.SpoutPlayer;

/** A player on the server (or an NPC's body): a SpoutCraft client or not, op or not. */
public class HostPlayer implements SpoutPlayer
{
	private final String name;
	private Location location;
	private final PlayerInventory inventory = new PlayerInventory(36);
	private final InGameHUD mainScreen = new InGameHUD();
	public final boolean spoutCraft;
	public boolean op = true;
	public String title;
	/** The inventory the player has open, or null. */
	public Inventory openInventory;
	/** Every message sent to the player. */
	public final List<String> messages = new ArrayList<String>();

	public HostPlayer(String name, Location location, boolean spoutCraft)
	{
		this.name = name;
		this.location = location;
		this.spoutCraft = spoutCraft;
	}

	public String getName() { return name; }
	public Location getLocation() { return location; }
	public EntityType getType() { return EntityType.PLAYER; }
	public Player getKiller() { return null; }
	public PlayerInventory getInventory() { return inventory; }
	/**
	 * Always slot 0 here; Bukkit uses the held slot.
	 */
	public ItemStack getItemInHand() { return inventory.getContents()[0]; }
	/**
	 * Op grants every permission here; Bukkit checks each permission.
	 */
	public boolean hasPermission(String permission) { return op; }
	public void openInventory(Inventory inventory) { openInventory = inventory; }
	public void teleport(Location location) { this.location = location; }
	public InGameHUD getMainScreen() { return mainScreen; }
	public void setTitle(String title) { this.title = title; }

	public void sendMessage(String message)
	{
		messages.add(message);
		Bukkit.getServer().record("[" + name + "] " + message);
	}
}
