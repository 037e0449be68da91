/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

public final class Bukkit
{
	static Server server;

	public static Server getServer() { return server; }
}
