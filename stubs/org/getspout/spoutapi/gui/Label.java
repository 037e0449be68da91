/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

public class Label extends Widget
{
	private String text = "";
	private Color textColor = new Color(255, 255, 255);
	private float scale = 1;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public Color getTextColor() { return textColor; }
	public void setTextColor(Color color) { textColor = color; }
	public void setScale(float scale) { this.scale = scale; }
}
