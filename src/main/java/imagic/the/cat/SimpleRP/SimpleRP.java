/*
 * Runs a role-play server plugin that keeps player coin balances, scores, item prices, teleport
 * networks and music areas in shared maps. onEnable builds the data file and loads config.yml and
 * data.yml before it registers the listener, the Citizens traits and two repeating tasks that all
 * read this object's state, and onDisable writes it back. onCommand sends each /srp subcommand to
 * its branch, and every branch except help is gated by the permission in the commands table. Money
 * moves through getPlayerCoins, which opens a wallet on first access, then pay and receive, and
 * purchase and sale also report quantities to the item's ItemChange. Darkness is a value clamped
 * to 0..1 and copied into each player's Spout bar width.
 */
package imagic.the.cat.SimpleRP;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.api.trait.TraitInfo;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.gui.GenericLabel;
import org.getspout.spoutapi.gui.GenericTexture;
import org.getspout.spoutapi.gui.Label;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.getspout.spoutapi.sound.SoundManager;

public final class SimpleRP extends JavaPlugin{
	
	private DataFile dfile;
    
	/**
	 * Keyed by player name, and a missing entry means the player has no wallet yet. load can
	 * replace this map with the one read from data.yml.
	 */
	public Map<String,Integer> players_coins=new HashMap<String,Integer>();
	public Map<String,Integer> players_score=new HashMap<String,Integer>();
	
	/**
	 * Maps a rank name to the minimum score it needs, filled from config darkness.ranks and read
	 * by getRank.
	 */
	public Map<String,Integer> player_ranks=new HashMap<String,Integer>();    
	
	public Map<String,Integer> mobs_points; // mob id => point
	
	// player name => last music area
	public Map<String,MusicArea> players_last_area=new HashMap<String,MusicArea>();
	
	/**
	 * Keyed by the "typeId-durability" string from getUniqueType, so one material with different
	 * durabilities gets separate prices.
	 */
	public Map<String,ItemChange> items;
	
	/**
	 * Kept in list order, and updateMusics uses the first area that contains a player, so where
	 * areas overlap the earlier one wins.
	 */
	public ArrayList<MusicArea> music_areas;
	
	/**
	 * While a player's entry is true, updateMusics will not switch that player to another area's
	 * music.
	 */
	public Map<String,Boolean> players_area_locked=new HashMap<String,Boolean>();
	
	// label used to display player coins on the top right screen
	public Map<String,GenericLabel> coin_labels;
	/**
	 * Both bar maps are keyed by player name, and updateDarknessPlayerEffects sizes the foreground
	 * bar against the background one.
	 */
	public Map<String,GenericTexture> darkness_bars_bg;
	public Map<String,GenericTexture> darkness_bars;
	private SimpleRPListener listener;
	private SimpleRPTask task;
	private SimpleRPFastTask fast_task;
	
	// list of transactions
	public ArrayList<Transaction> transactions;
	
	public ArrayList<Teleportation> teleportations;
	
	// hashmap contains for each network name, a network of location
	public HashMap<String,ArrayList<TPLocation>> networks;
	
	/**
	 * Set only in onEnable, so any command that looks up an NPC needs onEnable to have run first.
	 */
	public NPCRegistry npcmgr;
	
	/**
	 * Kept in 0..1 by setDarkness, so it is never written directly.
	 */
	public float darkness_percent;
	
	/**
	 * Maps a subcommand name to its usage, description and permission. Help output and every
	 * permission check read it, so each gated subcommand needs an entry here or the
	 * commands.get(args[0]) lookup returns null.
	 */
	public Map<String,CommandHelp> commands;

	
	/**
	 * Runs before onEnable, so it only builds empty collections, the listener and the help table;
	 * nothing reads config or data here, because the data file is created in onEnable.
	 */
	public SimpleRP()
	{
		mobs_points=new HashMap<String,Integer>();
		music_areas=new ArrayList<MusicArea>();
		
		items=new HashMap<String,ItemChange>();
		
		listener=new SimpleRPListener(this);
		
		coin_labels=new HashMap<String,GenericLabel>();
		
		darkness_bars_bg=new HashMap<String,GenericTexture>();
		darkness_bars=new HashMap<String,GenericTexture>();
		
		transactions=new ArrayList<Transaction>();
		teleportations=new ArrayList<Teleportation>();
		
		networks=new HashMap<String,ArrayList<TPLocation>>();
		
		
		darkness_percent=0;
		
		commands=new HashMap<String,CommandHelp>();
		
		commands.put("purse",new CommandHelp("","Display the actual purse prices","simplerp.view.purse"));
		commands.put("price",new CommandHelp("[new_price]","Get/Set the price of the item in hand","simplerp.edit.price"));
		commands.put("npcinventory",new CommandHelp("<npc_id>","Edit the npc inventory","simplerp.edit.npc.inventory"));
		commands.put("npcnetwork",new CommandHelp("<npc_id> <network_name>","Set the network of a npc teleporter","simplerp.edit.npc.network"));


		commands.put("network",new CommandHelp("<list | add | remove | network_name> < |name|name|<list|add|remove> < |name|id>>","Edit the networks and the locations of each network","simplerp.edit.network"));
		commands.put("voice",new CommandHelp("<npc_id> <list | add | remove> < | url |id>","Edit the voices of a npc with voice trait","simplerp.edit.voice"));
		commands.put("darkness",new CommandHelp("[new_darkness]","Get/Set the darkness, float value between 0 and 1","simplerp.edit.darkness"));
		commands.put("cresus",new CommandHelp("","Become rich very rich, like cresus","simplerp.cheat.cresus"));
		commands.put("musicarea",new CommandHelp("<list | add | remove> [radius] [url]","Add a music area with given radius around your location will play the url when player enter","simplerp.edit.musicarea"));
		
	}
	
	@Override
    public void onEnable(){

		// The data file must exist before load() runs, because load reads darkness, balances,
		// items, networks and areas from it.
		dfile=new DataFile("plugins/"+getName()+"/data.yml");
		
		// Loads before the listener and tasks are registered, so their first runs already see the
		// restored balances and darkness.
		load();
		
		
		getServer().getPluginManager().registerEvents(this.listener, this);
		
	
		npcmgr=CitizensAPI.getNPCRegistry();
		
		// The names given here are the names Citizens uses for these traits; hasTrait and getTrait
		// in the commands below use the classes.
		CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(PurseTraderTrait.class).withName("pursetrader"));
		CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(SaveInventoryTrait.class).withName("saveinventory"));
		CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(VoiceTrait.class).withName("voice"));
		CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(TeleporterTrait.class).withName("teleporter"));
		
		this.task=new SimpleRPTask(this);
		// Delay 0 makes the first run immediate; the period is 20*60 = 1200 ticks.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, this.task, 0, 20*60);  // 20 ticks per second, every minute
		
		this.fast_task=new SimpleRPFastTask(this);
		getServer().getScheduler().scheduleSyncRepeatingTask(this, this.fast_task, 0, 20*1);  // every second


		
    }
 
	@Override
    public void onDisable(){
		save();
	}

	/**
	 * Returns false for a label other than srp, for no arguments, for a non-player sender, or for
	 * an unknown subcommand or one the player lacks permission for. Every handled branch returns
	 * true, even when it only sends an error message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("srp") && args.length>0)
		{
			if(sender instanceof Player)
			{
				Player p=(Player)sender;
								
				// Help needs no permission and lists the commands in HashMap iteration order,
				// which is not alphabetical.
				if (args[0].equalsIgnoreCase("help"))
				{
					if (args.length<=1)
					{
						p.sendMessage("");
						p.sendMessage("-- SimpleRP Commands --");
						Iterator it=commands.keySet().iterator();
						while(it.hasNext())
						{
							String key=(String)it.next();
							CommandHelp ch=commands.get(key);
			
							p.sendMessage(ChatColor.DARK_AQUA+"/srp "+key+" "+ChatColor.AQUA+ch.getUsage()+ChatColor.WHITE);
									
						}
					}
					else
					{
						// The lookup is case-sensitive, so the name must match the lower-case
						// keys, e.g. "price" and not "Price".
						CommandHelp ch=commands.get(args[1]);
						if (ch!=null)
						{
							p.sendMessage("");
							p.sendMessage(ChatColor.DARK_AQUA+"/srp "+args[1]+" "+ChatColor.AQUA+ch.getUsage()+ChatColor.WHITE);
							p.sendMessage(ch.getDescription());
						}
						else
							p.sendMessage("can't find the command, try /srp help");
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("purse") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					// Only the type id before the dash is printed, so two keys that differ only in
					// durability show the same material name with their own prices.
					p.sendMessage("purse:");
					
					Iterator<String> it=items.keySet().iterator();
					while(it.hasNext())
					{
						String i=it.next();
						String [] ids=i.split("-");
						
						int id=Integer.parseInt(ids[0]);
						p.sendMessage(Material.getMaterial(id).name()+" = "+items.get(i).getPrice()+"/u");
					}
					
					return true;
				}
				else if (args[0].equalsIgnoreCase("npcinventory") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					if(args.length>1 && isInteger(args[1]))
					{
						int id=Integer.parseInt(args[1]);
						NPC npc=npcmgr.getById(id);
						if(npc!=null)
						{
							if (!npc.hasTrait(SaveInventoryTrait.class))
								p.sendMessage("Warning : missing saveinventory trait on this npc, take care of the inventory data.");
							
							// Opens the live inventory of the NPC entity, so any edit takes effect
							// directly on the NPC; a despawned NPC has no entity.
							if(npc.getBukkitEntity() instanceof HumanEntity)
							{
								HumanEntity h=(HumanEntity)npc.getBukkitEntity();
								p.openInventory(h.getInventory());
							}
							else
								p.sendMessage("can't open the inventory of this npc");
						}
						else
							p.sendMessage("can't find npc");
					}
					else
						p.sendMessage("missing npc index argument");
					
					return true;
				}
				else if (args[0].equalsIgnoreCase("price") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					if(p.getItemInHand()!=null && p.getItemInHand().getType()!=Material.AIR)
					{
						// Asking for a price creates an entry with base price 10 on first use, so
						// even a query adds the held item to the market.
						ItemChange itc=items.get(getUniqueType(p.getItemInHand()));
						if(itc==null){
							itc=new ItemChange(10); // add base price
							items.put(getUniqueType(p.getItemInHand()), itc);
						}
						
						if(args.length>1 && isInteger(args[1]))
						{
							int price=Integer.parseInt(args[1]);
							// Writes the "price" entry of the ItemChange directly, replacing
							// whatever value it had.
							itc.put("price", price);
							p.sendMessage("New price : "+price);
						}
						else
							p.sendMessage("Price : "+itc.get("price"));

					}
					else
						p.sendMessage("No item found in hand");
					
					return true;
				}
				else if(args[0].equalsIgnoreCase("voice") && p.hasPermission(commands.get(args[0]).getPermission())){
					// Expects args as npc id, action, then a url for add or an index for remove.
					if(args.length>2){
						if (isInteger(args[1])){
							int npc_id=Integer.parseInt(args[1]);
							NPC npc=npcmgr.getById(npc_id);
							if(npc!=null){
								if(npc.hasTrait(VoiceTrait.class)){
									VoiceTrait trait=npc.getTrait(VoiceTrait.class);
									if(args[2].equalsIgnoreCase("add")){
										if(args.length>3)
										{
											// The url is appended, so list shows it at the last
											// index; removing an index shifts every later voice
											// down by one.
											trait.voices.add(args[3]);
											p.sendMessage(args[3]+" added");
										}
										else
											p.sendMessage("missing sound url");
									}
									else if (args[2].equalsIgnoreCase("list"))
									{
										p.sendMessage("voices:");
										for(int i=0;i<trait.voices.size();i++)
											p.sendMessage(i+" - "+trait.voices.get(i));
										
										return true;
									}
									else if (args[2].equalsIgnoreCase("remove"))
									{
										if (args.length>3 && isInteger(args[3]))
										{
											int index=Integer.parseInt(args[3]);
											if(index>=0 && index<trait.voices.size())
											{
												trait.voices.remove(index);
												p.sendMessage(index+" removed");
											}
											else
												p.sendMessage("voice index out of range");
										}
										else
											p.sendMessage("missing voice index");
									}
									else
										p.sendMessage("incorrect voice action");
								}
																							
								else	
									p.sendMessage("missing voice trait for this npc");
							}
							else
								p.sendMessage("can't find npc");
							
						}
						else
							p.sendMessage("missing arguments");
					}
					else
						p.sendMessage("missing arguments");
					
					
					return true;
				}
				else if(args[0].equalsIgnoreCase("npcnetwork") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					// The network must already exist in networks, and the trait is handed its name
					// rather than the location list.
					if(args.length>1 && isInteger(args[1]))
					{
						NPC npc=npcmgr.getById(Integer.parseInt(args[1]));
						if (npc!=null)
						{
							if (npc.hasTrait(TeleporterTrait.class))
							{
								TeleporterTrait trait=npc.getTrait(TeleporterTrait.class);
								if(args.length>2)
								{
									ArrayList<TPLocation> network=networks.get(args[2]);
									if (network!=null)
										trait.setNetwork(args[2]);
									else
										p.sendMessage("network not found");
								}
								else
									p.sendMessage("missing network name");
							}
							else
								p.sendMessage("missing teleporter trait for this npc");
						}
						else
							p.sendMessage("can't find npc");
					}
					else
						p.sendMessage("missing npc index argument");
					
					return true;
				}	
				else if (args[0].equalsIgnoreCase("network") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					// args[1] is either an action (add, list, remove) or a network name followed
					// by its own action. The actions are checked first, so a network named "add",
					// "list" or "remove" cannot be reached by name.
					if (args.length>1)
					{
						if (args[1].equalsIgnoreCase("add"))
						{
							if(args.length>2)
							{
								ArrayList<TPLocation> network=networks.get(args[2]);
								if(network==null)		        
								{
									network=new ArrayList<TPLocation>();
									networks.put(args[2], network);
									p.sendMessage("network added");
								}
								else 
									p.sendMessage("network already added");
							}
							else
								p.sendMessage("missing network name");
						}
						else if(args[1].equalsIgnoreCase("list"))
						{
							p.sendMessage("networks:");
							Iterator<String> it=networks.keySet().iterator();
							// The counter only numbers the output lines; HashMap order can change,
							// so it is not an index that any other command accepts.
							int i=0;
							while(it.hasNext())
							{
								String key=it.next();
								p.sendMessage(i+"- "+key+" : "+networks.get(key).size()+" locations");
								i++;
							}
							
							return true;
						}
						else if(args[1].equalsIgnoreCase("remove"))
						{
							if (args.length>2)
							{
								ArrayList<TPLocation> network=networks.get(args[2]);
								if(network!=null)		        
								{
									// Removing the network drops all of its locations with it.
									networks.remove(args[2]);
									p.sendMessage("network removed");
								}
								else 
									p.sendMessage("network not found");
							}
							else
								p.sendMessage("missing network name");
						}
						else
						{
							// Any other word in args[1] is treated as a network name.
							ArrayList<TPLocation> network=networks.get(args[1]);
							if(network!=null)
							{
								if(args.length>2)
								{
									if(args[2].equalsIgnoreCase("list"))
									{
										p.sendMessage("locations:");
										for(int i=0;i<network.size();i++)
										{
											Location l=network.get(i).getLocation(this);
											p.sendMessage(i+"- "+network.get(i).getName()+" ("+Math.round(l.getX())+","+Math.round(l.getY())+","+Math.round(l.getZ())+")");
										}
											
										return true;
									}
									else if(args[2].equalsIgnoreCase("add"))
									{
										if(args.length>3)
										{
											// Joins every remaining argument with a space after
											// each one, so "/srp network town add Main Gate"
											// stores the name "Main Gate " with a trailing space.
											String name=new String();
											for(int i=3;i<args.length;i++)
												name+=args[i]+" ";
											
											// The new location is the player's current position,
											// appended at the end of the list.
											network.add(new TPLocation(name,p.getLocation()));
											p.sendMessage("location \""+name+"\" added");
											
											return true;
										}
										else
											p.sendMessage("missing location name");
									}
									else if (args[2].equalsIgnoreCase("remove"))
									{
										if (args.length>3 && isInteger(args[3]))
										{
											// The index is the position printed by "<network>
											// list".
											int index=Integer.parseInt(args[3]);
											if (index>=0 && index<network.size())
											{
												network.remove(index);
												p.sendMessage("location removed");
											}
											else
												p.sendMessage("location index out of range");
										}
										else
											p.sendMessage("missing location index");
									}
									else
										p.sendMessage("incorrect network action");
								}
								else
									p.sendMessage("missing network action");
							}
							else 
								p.sendMessage("network not found");
						}
					}
					else
						p.sendMessage("missing arguments");
					
					return true;
				}
				else if (args[0].equalsIgnoreCase("darkness") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					// isNumber also accepts decimals and exponents, and setDarkness clamps the
					// value, e.g. 1.5 becomes 1 and -0.2 becomes 0.
					if (args.length>1 && isNumber(args[1]))
					{
						float d=Float.parseFloat(args[1]);
						setDarkness(d);
						p.sendMessage("new darkness : "+getDarkness());
					}
					else
						p.sendMessage("darkness : "+getDarkness());
					
					return true;
				}
				else if(args[0].equalsIgnoreCase("cresus") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					// Credits 42000000 coins through receive, which opens a wallet if needed and
					// refreshes the coin label.
					receive(p,42000000);
					p.sendMessage("Hmmmmmmmmm. Take my money !");
					return true;
				}
				else if(args[0].equalsIgnoreCase("musicarea") && p.hasPermission(commands.get(args[0]).getPermission()))
				{
					if(args.length>1)
					{
						if(args[1].equalsIgnoreCase("list"))
						{
							p.sendMessage("music areas:");
							for(int i=0;i<music_areas.size();i++)
							{
								MusicArea area=music_areas.get(i);
								Location l=area.getLocation(this);
								p.sendMessage(i+"- "+area.getUrl()+" radius: "+area.getRadius()+" loc: ("+Math.round(l.getX())+","+Math.round(l.getY())+","+Math.round(l.getZ())+")");
							}
						}
						else if (args[1].equalsIgnoreCase("add"))
						{
							// Needs an integer radius and a url; the center of the new area is the
							// player's current location.
							if(args.length>3 && isInteger(args[2]))
							{
								int radius=Integer.parseInt(args[2]);
								String url=args[3];
								music_areas.add(new MusicArea(p.getLocation(),radius,url));
								p.sendMessage("music area added");
							}
							else
								p.sendMessage("missing radius and url argument");
						}
						else if (args[1].equalsIgnoreCase("remove"))
						{
							if (args.length>2 && isInteger(args[2]))
							{
								// The index is the position printed by "musicarea list".
								int index=Integer.parseInt(args[2]);
								if(index>=0 && index<music_areas.size())
								{
									music_areas.remove(index);
									p.sendMessage("Music area removed");
								}
								else
									p.sendMessage("index out of range");
							}
							else
								p.sendMessage("missing music area index");
						}
						else
							p.sendMessage("incorrect music area action");
					}
					else
						p.sendMessage("missing music area action");
					
					return true;
				}
				
			}
		}		
		// Also reached for a known subcommand whose permission check failed, because that
		// condition is part of each else-if test.
		return false; 
	}
	
	/**
	 * Returns false for null before parsing.
	 */
	public static boolean isNumber(String s)
	{
		if (s==null)
			return false;
		
		try
		{
			// Any text BigDecimal can parse counts as a number, including decimals and exponents
			// like "1e3"; callers that follow with Integer.parseInt check isInteger instead.
			new BigDecimal(s);
		}
		catch (NumberFormatException ex){ return false; }
		
		return true;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null, non-digits and values outside int
	 * range, so all of those return false, e.g. "3000000000".
	 */
	public static boolean isInteger(String s)
	{
		try
		{
			Integer.parseInt(s);
		}
		catch (NumberFormatException ex){ return false; }
		
		return true;
	}
	
	/**
	 * The config sections are merged into the existing rank and mob maps without clearing them,
	 * while most of the data.yml sections replace the fields outright.
	 */
	public void load(){
		
		// saveDefaultConfig writes the bundled config.yml only when no config file exists yet, so
		// edits on disk are kept.
		saveDefaultConfig();
		getConfig();
		
		// Each key is a rank name and its value is the score threshold; a value that is not an int
		// reads as 0.
		ConfigurationSection section=getConfig().getConfigurationSection("darkness.ranks");
		if (section!=null)
		{
			Set<String> keys=section.getKeys(false);
			Iterator it=keys.iterator();
			while(it.hasNext())
			{
				String key=(String)it.next();
				player_ranks.put(key, section.getInt(key, 0));
			}
		}
		
		section=getConfig().getConfigurationSection("darkness.mobs");
		if (section!=null)
		{
			Set<String> keys=section.getKeys(false);
			Iterator it=keys.iterator();
			while(it.hasNext())
			{
				String key=(String)it.next();
				mobs_points.put(key, section.getInt(key,0));
			}
		}
		
		float darkness=0;
		// YAML may give the saved number back as a Double or a Float, so both are accepted.
		// Anything else, including a missing key, gives 0, and setDarkness then also resizes the
		// bars of online players.
		if (dfile.getData().get("darkness") instanceof Double)
				darkness=(float)((double)((Double)dfile.getData().get("darkness")));
		else if (dfile.getData().get("darkness") instanceof Float)
			darkness=(Float)dfile.getData().get("darkness");
		else darkness=0;
		setDarkness(darkness);
			
			
		// Replaces the field with the map the YAML loader produced, and the cast does not check
		// the value types.
		if (dfile.getData().get("players_coins")!=null)
			players_coins=(Map<String, Integer>) dfile.getData().get("players_coins");
		
		if (dfile.getData().get("players_score")!=null)
			players_score=(Map<String, Integer>) dfile.getData().get("players_score");
		
		// Each item is read as a map of string to integer, wrapped in an ItemChange, and has
		// updatePrice called on it before it is stored.
		Map<String,Map<String,Integer>> preitems=(Map<String,Map<String,Integer>>) dfile.getData().get("items");
		if (preitems!=null)
		{
			Iterator it=preitems.keySet().iterator();
			items.clear();
			while(it.hasNext())
			{
				String i=(String)it.next();
				
				ItemChange itc=new ItemChange(preitems.get(i));
				itc.updatePrice();
				items.put(i, itc);
			}
			
		}
		
		// Each network's list is rewritten in place, so every element becomes a TPLocation built
		// from the loaded entry, and the whole map then replaces networks.
		HashMap<String,ArrayList<TPLocation>> prenetworks=(HashMap<String,ArrayList<TPLocation>>)dfile.getData().get("networks");
		if(prenetworks!=null)
		{
			Iterator<String> n_it=prenetworks.keySet().iterator();
			networks.clear();
	
			while(n_it.hasNext())
			{
				String n_name=n_it.next();
				
				ArrayList<TPLocation> prelocations=prenetworks.get(n_name);
				if(prelocations!=null)
				{
					// convert to TPLocation
					for(int i=0;i<prelocations.size();i++)
					{
						TPLocation tpl=new TPLocation(prelocations.get(i));
						prelocations.set(i,tpl);
					}
				}
			}
			
			networks=prenetworks;
		}
		
		
		// Converted areas are appended to music_areas, which load does not clear first.
		ArrayList<MusicArea> pre_areas=(ArrayList<MusicArea>)dfile.getData().get("music_areas");
		if(pre_areas!=null)
		{
			// convert to MusicArea
			for(int i=0;i<pre_areas.size();i++)
				music_areas.add(new MusicArea(pre_areas.get(i)));
		}
		
	}
	
	/**
	 * Puts the live objects into the data map under the same keys load reads, stores darkness as a
	 * Float, and only then writes the file with dfile.save.
	 */
	public void save(){
				
		dfile.getData().put("darkness", new Float(getDarkness()));
		
		dfile.getData().put("players_score", players_score);
		
		dfile.getData().put("players_coins", players_coins);
		
		dfile.getData().put("items", items);
		
		dfile.getData().put("networks", networks);

		dfile.getData().put("music_areas",music_areas);
		
		dfile.save();
	}
	
	/**
	 * Checks each online Spout player against the areas in list order. On entering a new area
	 * while not locked, the player's last area is recorded, the current music fades out, the
	 * player is locked, and the new url plays after a delay. A player who has left every area gets
	 * a 1000 ms fade-out and their last area cleared.
	 */
	public void updateMusics()
	{
		int fadeout_time=getConfig().getInt("music_area.fade_out",2500);

		SoundManager smgr=SpoutManager.getSoundManager();
		SpoutPlayer []players=SpoutManager.getOnlinePlayers();
		
		for(int j=0;j<players.length;j++)
		{
			boolean found=false;
			int i=0;
			while(i<music_areas.size())
			{
				MusicArea area=music_areas.get(i);
				
				// The world check comes first because Bukkit's Location.distance throws for
				// locations in different worlds.
				if(players[j]!=null && players[j].getLocation().getWorld()==area.getLocation(this).getWorld() && players[j].getLocation().distance(area.getLocation(this))<=area.getRadius())
				{
					// The test compares object identity, so staying in the same area restarts
					// nothing.
					if(players_last_area.get(players[j].getName())!=area && 
						(players_area_locked.get(players[j].getName())==null || players_area_locked.get(players[j].getName())==false))
					{
						 players_last_area.put(players[j].getName(), area);
						 // fadeout_time is in milliseconds, and the play task's delay of
						 // fadeout_time*0.02 ticks (milliseconds divided by 50) plus 10 turns the
						 // default 2500 into 60 ticks, about 3 s, after the fade has finished.
						 smgr.stopMusic(players[j],false,fadeout_time);
						 players_area_locked.put(players[j].getName(),true);
						 
						 // start delayed music play to avoid conflict with the main music stop
						 getServer().getScheduler().scheduleSyncDelayedTask(this, new PlayMusicTask(this,players[j],area.getUrl()),Math.round(fadeout_time*0.02)+10);
					}
					// The break keeps only the first matching area in list order.
					found=true;
					break;
				}
				i++;
			}
			
			// A player who has never entered an area has no entry here, so no stop is sent.
			if(!found && players_last_area.get(players[j].getName())!=null)
			{
				smgr.stopMusic(players[j],false,1000);
				players_last_area.put(players[j].getName(), null);
			}
		}
	}
	
	/**
	 * Clamps to 0..1, e.g. 3 becomes 1, and then redraws the bars of all online players.
	 */
	public void setDarkness(float darkness)
	{
		if(darkness<0) darkness=0;
		else if(darkness>1) darkness=1;
		
		darkness_percent=darkness;
		
		updateDarknessEffects();
	}
	
	public float getDarkness()
	{
		return darkness_percent;
	}
	
	public void updateDarknessEffects()
	{
		SpoutPlayer []sps=SpoutManager.getOnlinePlayers();
		for(int i=0;i<sps.length;i++)
			updateDarknessPlayerEffects(sps[i]);
	}
	
	public void updateDarknessPlayerEffects(SpoutPlayer p)
	{
		// Only players with a registered background bar are updated, and their foreground bar is
		// expected to be in darkness_bars too.
		GenericTexture bg=darkness_bars_bg.get(p.getName());
		if (bg!=null)
			darkness_bars.get(p.getName()).setWidth(Math.round(getDarkness()*bg.getWidth()));
		
	}
	
	/**
	 * Creates a zero score first so the addition never unboxes null; negative points lower the
	 * score.
	 */
	public void addPoints(Player p,int points)
	{
		if(players_score.get(p.getName())==null)
			players_score.put(p.getName(),0);
	
		
		players_score.put(p.getName(),players_score.get(p.getName())+points);
	}
	
	/**
	 * Also stores a zero score for a player seen for the first time.
	 */
	public int getScore(Player p)
	{
		if(players_score.get(p.getName())==null)
			players_score.put(p.getName(),0);
		
		return players_score.get(p.getName());
	}
	
	/**
	 * Picks the rank with the highest threshold at or below the score, or "" if none qualifies.
	 * With ranks {a:0, b:100, c:500}, a score of 250 gives b. On tied thresholds, the one seen
	 * last in HashMap order wins.
	 */
	public String getRank(Player p)
	{
		String rank="";
		int score=getScore(p);
		
		int max=0;
		Iterator it=player_ranks.keySet().iterator();
		while(it.hasNext())
		{
			String key=(String)it.next();
			if(score>=player_ranks.get(key) && player_ranks.get(key)>=max)
			{
				rank=key;
				max=player_ranks.get(key);
			}
		}
		return rank;
	}
	
	/**
	 * Returns the unit price times the stack amount, e.g. 5 items at 10 gives 50, and creates a
	 * base-price entry of 10 for an unknown type.
	 */
	public Integer getPrice(ItemStack i)
	{
		ItemChange item=items.get(getUniqueType(i));
		if(item==null)
		{
			item=new ItemChange(10); // add base price
			items.put(getUniqueType(i), item);
		}
		
		return item.getPrice()*i.getAmount();
	}
		
	/**
	 * Builds the item key as type id, a dash, then durability, e.g. id 1 with durability 0 gives
	 * "1-0".
	 */
	public String getUniqueType(ItemStack i)
	{
		
		return i.getTypeId()+"-"+i.getDurability();
	}
	
	/**
	 * Returns 0 for null. On a player's first call it opens a wallet with purse.player.open_wallet
	 * (default 500) and returns that amount.
	 */
	public Integer getPlayerCoins(Player p)
	{
		if (p!=null)
		{
			if(hasWallet(p))
				return players_coins.get(p.getName());
			else
			{
				int first_coins=getConfig().getInt("purse.player.open_wallet",500);
				openWallet(p,first_coins);
	
				return first_coins;
			}
		}
		else
			return 0;
	}
		
	public boolean hasWallet(Player p)
	{
		if (players_coins.get(p.getName())!=null)
			return true;
		else
			return false;
	}
	
	public void openWallet(Player p,Integer amount)
	{
		players_coins.put(p.getName(), amount);
	}
	
	public void updatePlayerCoins(Player p)
	{	
		Label label=coin_labels.get(p.getName());
		if(label!=null)
		{
			label.setText(""+getPlayerCoins(p));
			
			// Right-aligns the label 30 px from the screen edge, e.g. width 427 and text width 24
			// give x = 373, so it stays in place as the number grows.
			label.setX(label.getScreen().getWidth()-30-GenericLabel.getStringWidth(label.getText()));
			
		}
	}
	
	/**
	 * getPlayerCoins may open a wallet first, so a new player can spend up to the starting amount.
	 * A failed payment changes nothing and does not refresh the label.
	 */
	public boolean pay(Player p,Integer price)
	{
		if(getPlayerCoins(p)>=price)
		{
			players_coins.put(p.getName(), getPlayerCoins(p)-price);
			updatePlayerCoins(p);
			
			return true;
		}
		else
			return false;
	}
	
	
	/**
	 * Amounts of zero or less leave the balance as it is, but the label is still refreshed and the
	 * result is true.
	 */
	public boolean receive(Player p,Integer money)
	{
		if(money>0){
			players_coins.put(p.getName(), getPlayerCoins(p)+money);
		}
		
		updatePlayerCoins(p);
		
		return true;
	}
	
	
	/**
	 * The price is worked out for the whole stack before payment. The clone keeps the caller's
	 * stack out of the inventory, and the ItemChange entry is sure to exist because getPrice
	 * created it.
	 */
	public boolean purchase(Player p,ItemStack i)
	{
		int price=getPrice(i);
		if(pay(p,price))
		{
			p.getInventory().addItem(i.clone());
			items.get(getUniqueType(i)).purchase(i.getAmount());
						
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Uses two passes: the first counts matching stacks by type and durability, and only if there
	 * are enough does the second remove them. Selling 10 from stacks of 6 and 8 clears the first
	 * stack, leaving 4 to remove, and cuts the second stack to 4.
	 */
	public boolean sale(Player p,ItemStack i)
	{
		int price=getPrice(i);
		
		ItemStack[] stacks=p.getInventory().getContents();
		int amount=i.getAmount();
		int sum=0;
		for(int it=0;it<stacks.length;it++)
		{
			if (stacks[it]!=null && stacks[it].getType()==i.getType() && stacks[it].getDurability()==i.getDurability())
			{
				sum+=stacks[it].getAmount();
			}
        }
		
		
		if (amount<=sum)
		{
			for(int it=0;it<stacks.length;it++)
			{			
				if (stacks[it]!=null && stacks[it].getType()==i.getType() && stacks[it].getDurability()==i.getDurability())
				{
					// Uses a strict comparison, so a stack holding exactly the remaining amount
					// has its slot set to air instead of being left at size 0.
					if(amount<stacks[it].getAmount())
					{
						stacks[it].setAmount(stacks[it].getAmount()-amount);
						amount=0;
						break;
					}
					else
					{
						amount-=stacks[it].getAmount();
						p.getInventory().setItem(it,new ItemStack(Material.AIR));
					}
				}
			}
			
			// Pays the price worked out before the sale was recorded, so ItemChange.sold affects
			// only later prices.
			receive(p,price);
			
			items.get(getUniqueType(i)).sold(i.getAmount());
		
			return true;
		}
		else
			return false;
	
	}

}
