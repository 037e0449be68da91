/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

/** What a client would draw: position, size, priority, anchor, and the screen it is attached to. */
public class Widget
{
	private int x, y, width, height;
	private RenderPriority priority;
	private WidgetAnchor anchor;
	Screen screen;

	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public void setPriority(RenderPriority priority) { this.priority = priority; }
	public void setAnchor(WidgetAnchor anchor) { this.anchor = anchor; }
	public Screen getScreen() { return screen; }
}
