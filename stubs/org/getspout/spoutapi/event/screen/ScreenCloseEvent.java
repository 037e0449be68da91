/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.event.screen;

import org.bukkit.event.Event;
import org.getspout.spoutapi.gui.Screen;

public class ScreenCloseEvent extends Event
{
	private final Screen screen;

	public ScreenCloseEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }
}
