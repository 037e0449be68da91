/* Stand-in host (the Minecraft server's own part, not its API): no such server can be had here. */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Server;

/**
 * Starts the server with the plug-in, ticking 20 times a second, and reads chat lines from standard
 * input: "<player> /<command> [args...]". A player joins on their first line, as an op SpoutCraft
 * client. What players are sent, and the sounds, music and lightning, are printed. At "stop", or at
 * the end of input, the plug-in is disabled.
 */
public class Start
{
	public static void main(String[] args) throws Exception
	{
		Server server = Server.start();
		server.echo = System.out::println;
		new Timer(true).scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				synchronized (server)
				{
					server.tick(1);
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			String[] words = line.trim().split(" ", 2);
			if (words.length == 2)
				synchronized (server)
				{
					server.chat(server.join(words[0], true), words[1]);
				}
		}
		synchronized (server)
		{
			server.stop();
		}
		System.exit(0);
	}
}
