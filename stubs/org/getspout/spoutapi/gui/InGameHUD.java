/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

/** A player's main screen, 427 x 240 as a client draws it at its usual scale. */
public class InGameHUD extends Screen
{
	private PopupScreen popup;

	public InGameHUD()
	{
		setWidth(427);
		setHeight(240);
	}

	public void attachPopupScreen(PopupScreen popup)
	{
		popup.setWidth(getWidth());
		popup.setHeight(getHeight());
		popup.screen = this;
		this.popup = popup;
	}

	/** The popup open on this screen, or null. */
	public PopupScreen getActivePopup() { return popup; }

	void closePopup() { popup = null; }
}
