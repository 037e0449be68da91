/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

/** Text measured as a client font would be, 6 px wide and 10 px high a character at scale 1. */
public class GenericLabel extends Label
{
	public static int getStringWidth(String text) { return getStringWidth(text, 1); }

	public static int getStringWidth(String text, float scale) { return Math.round(text.length() * 6 * scale); }

	public static int getStringHeight(String text, float scale) { return Math.round(10 * scale); }
}
