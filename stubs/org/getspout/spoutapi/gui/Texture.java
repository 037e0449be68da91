/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

public class Texture extends Widget
{
	private String url;
	private boolean drawAlphaChannel;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public void setDrawAlphaChannel(boolean draw) { drawAlphaChannel = draw; }
}
