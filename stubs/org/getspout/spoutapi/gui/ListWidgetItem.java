/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

public class ListWidgetItem
{
	private GenericListWidget list;
	private String title, text;

	public void setListWidget(GenericListWidget list) { this.list = list; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
