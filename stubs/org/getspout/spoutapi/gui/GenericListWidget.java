/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

import java.util.ArrayList;
import java.util.List;

public class GenericListWidget extends Widget
{
	private final List<ListWidgetItem> items = new ArrayList<ListWidgetItem>();
	private int selected = -1;

	public void addItem(ListWidgetItem item) { items.add(item); }
	public List<ListWidgetItem> getItems() { return items; }

	/** The selected row, -1 when none. */
	public int getSelectedRow() { return selected; }

	public void onSelected(int row, boolean doubleClick) {}

	/** A client picks a row, with one click or two. */
	public void select(int row, boolean doubleClick)
	{
		selected = row;
		onSelected(row, doubleClick);
	}
}
