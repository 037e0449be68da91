/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.gui.InGameHUD;

public interface SpoutPlayer extends Player
{
	InGameHUD getMainScreen();

	void setTitle(String title);
}
