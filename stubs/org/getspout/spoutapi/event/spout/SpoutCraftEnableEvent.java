/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.event.spout;

import org.bukkit.event.Event;
import org.getspout.spoutapi.player.SpoutPlayer;

public class SpoutCraftEnableEvent extends Event
{
	private final SpoutPlayer player;

	public SpoutCraftEnableEvent(SpoutPlayer player) { this.player = player; }

	public SpoutPlayer getPlayer() { return player; }
}
