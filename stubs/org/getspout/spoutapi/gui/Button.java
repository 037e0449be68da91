/* Stand-in for the client-GUI and sound plug-in API (org.getspout.spoutapi): no such plug-in or client can be had here. */
package org.getspout.spoutapi.gui;

public class Button extends Label
{
}
