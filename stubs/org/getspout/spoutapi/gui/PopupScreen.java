/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

import org.bukkit.Bukkit;
import org.getspout.spoutapi.event.screen.ScreenCloseEvent;

public class PopupScreen extends Screen
{
	/** Closes the popup on its player's screen, which fires ScreenCloseEvent; a client closing it does the same. */
	public void close()
	{
		if (getScreen() instanceof InGameHUD && ((InGameHUD) getScreen()).getActivePopup() == this)
		{
			((InGameHUD) getScreen()).closePopup();
			Bukkit.getServer().getPluginManager().callEvent(new ScreenCloseEvent(this));
		}
	}
}
