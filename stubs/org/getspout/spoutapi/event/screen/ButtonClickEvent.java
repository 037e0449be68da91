/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.event.screen;

import org.bukkit.event.Event;
import org.getspout.spoutapi.gui.Button;

public class ButtonClickEvent extends Event
{
	private final Button button;

	public ButtonClickEvent(Button button) { this.button = button; }

	public Button getButton() { return button; }
}
