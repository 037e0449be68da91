/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit;

public enum ChatColor
{
	/**
	 * Only four of Bukkit's colours.
	 */
	DARK_AQUA('3'), RED('c'), AQUA('b'), WHITE('f');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
