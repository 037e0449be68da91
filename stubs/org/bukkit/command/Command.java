/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.command;

public class Command
{
	private final String name;

	public Command(String name) { this.name = name; }

	public String getName() { return name; }
}
