/*
 * Inventory slot for a Transaction popup that can be locked, which refuses every put, take or
 * exchange, or set infinite. Each accepted change schedules a SlotTask for this slot two server
 * ticks later, and an infinite slot also schedules a SlotTask carrying the taken stack.
 */
package imagic.the.cat.SimpleRP;

import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.gui.GenericSlot;

public class TransactionSlot extends GenericSlot
{
	// ATTRIBUTES
	private boolean infinity = false;
	private boolean locked = false;
	
	private Transaction transaction;
	
	// CONSTRUCTOR
	public TransactionSlot(Transaction tr)
	{
		transaction = tr;
	}
	
	// SETTERS
	public void setInfinity(boolean infinity)
	{
		this.infinity = infinity;
	}
	
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}
	
	// GETTERS
	public boolean isInfinity()
	{
		return infinity;
	}
	
	public boolean isLocked()
	{
		return locked;
	}
	
	public Transaction getTransaction()
	{
		return transaction;
	}
	
	// EVENTS
	@Override
	public boolean onItemPut(ItemStack i)
	{
		if (locked)
			return false;
		
		// Returning true lets the put go through. The follow-up task runs two ticks later, outside
		// this event callback.
		transaction.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(transaction.getPlugin(), new SlotTask(this),2L);
		
		return true;
	}
	
	@Override
	public boolean onItemTake(ItemStack i)
	{
		if (locked)
			return false;
		
		// an infinite slot gets the taken stack back
		if (infinity)
			transaction.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(transaction.getPlugin(), new SlotTask(this, i),2L);
		
		// Scheduled for every accepted take, infinite or not.
		transaction.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(transaction.getPlugin(), new SlotTask(this),2L);
		
		return true;
	}
	
	@Override
	public boolean onItemExchange(ItemStack i, ItemStack cursor)
	{
		if (locked)
			return false;
		
		// On an infinite slot, an exchange hands the stack being replaced to a SlotTask, just as a
		// take does.
		if (infinity)
			transaction.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(transaction.getPlugin(), new SlotTask(this, i),2L);
		
		transaction.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(transaction.getPlugin(), new SlotTask(this),2L);
		
		return true;
	}
}
