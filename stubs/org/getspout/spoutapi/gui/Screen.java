/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class Screen extends Widget
{
	private final List<Widget> widgets = new ArrayList<Widget>();

	public void attachWidget(Plugin plugin, Widget widget)
	{
		widget.screen = this;
		widgets.add(widget);
	}

	public void attachWidgets(Plugin plugin, Widget... widgets)
	{
		for (Widget w : widgets)
			attachWidget(plugin, w);
	}

	public List<Widget> getAttachedWidgets() { return widgets; }
}
