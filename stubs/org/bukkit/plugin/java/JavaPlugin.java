/* Stand-in for the Minecraft server API (org.bukkit): no such server can be had here. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** A plug-in; its data folder is plugins/<name>/ under the working directory. */
public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private String name;
	private FileConfiguration config;

	/** What the server hands the plug-in it loaded. */
	public final void init(Server server, String name)
	{
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }
	public Server getServer() { return server; }
	public void onEnable() {}
	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	private File configFile() { return new File("plugins/" + name + "/config.yml"); }

	/** Copies the jar's config.yml into the data folder, unless one is there. */
	public void saveDefaultConfig()
	{
		File file = configFile();
		if (!file.exists())
			try (InputStream in = getClass().getResourceAsStream("/config.yml"))
			{
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
	}

	public FileConfiguration getConfig()
	{
		// Sets no defaults from the jar's config.yml, as Bukkit's getConfig does.
		if (config == null)
			config = new FileConfiguration(configFile());
		return config;
	}
}
