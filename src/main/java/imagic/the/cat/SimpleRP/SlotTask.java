/*
 * Scheduled task bound to one transaction slot, with the mode set by the constructor. The item
 * form puts the given item back into the slot, and the slot-only form asks the slot's transaction
 * to refresh its info.
 */
package imagic.the.cat.SimpleRP;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SlotTask extends BukkitRunnable
{
	private TransactionSlot slot;
	private ItemStack item;
	private boolean infinity_task = false;
	private boolean infos_task = false;
	
	public SlotTask(TransactionSlot slot, ItemStack item)
	{
		this.slot = slot;
		this.item = item;
		this.infinity_task = true;
	}
	public SlotTask(TransactionSlot slot)
	{
		this.slot = slot;
		this.infos_task = true;
	}
	
	public void run()
	{
		// Exactly one flag is set per instance, so only one branch runs.
		if(infinity_task)
		{
			this.slot.setItem(item);
		}
		else if(infos_task)
		{
			this.slot.getTransaction().updateInfos();
		}
	}

}
