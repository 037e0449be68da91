package imagic.the.cat.SimpleRP;

/**
 * Usage, description and permission of one /srp command, shown by /srp help.
 */
public class CommandHelp
{
	private String usage;
	private String description;
	private String permission;
	
	/**
	 * Set only here and with no setters, so an entry keeps these values for its whole life.
	 */
	public CommandHelp(String usage, String description, String permission)
	{
		this.usage = usage;
		this.description = description;
		this.permission = permission;
	}
	
	public String getUsage()
	{
		return usage;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getPermission()
	{
		return permission;
	}
}
