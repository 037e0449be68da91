/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
