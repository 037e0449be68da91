/*
 * Forwards list selections to its Teleportation: every click refreshes the balance label, and a
 * double-click also buys the trip to that row.
 */
package imagic.the.cat.SimpleRP;

import org.getspout.spoutapi.gui.GenericListWidget;

public class TeleportationWidget extends GenericListWidget
{
	private Teleportation teleportation;
	
	// CONSTRUCTOR
	public TeleportationWidget(Teleportation tp)
	{
		teleportation = tp;
	}
	
	@Override
	public void onSelected(int i, boolean dblClick)
	{
		teleportation.updateInfos();
		
		if (dblClick)
			teleportation.validate(i);
	}
}
