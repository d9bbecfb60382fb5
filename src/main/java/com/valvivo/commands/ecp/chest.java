/*
 * Serves the /ecp subcommands: it prints help, the view warning and coded error messages, opens a
 * player's chest inventory from the shared cache in vars.activeInventories (loading it through
 * chestUtil when absent), and deletes a player's saved .yml file under vars.dataFoler.
 * plCommandExe calls these static methods after its own permission checks. Each lookup here
 * lowercases the player name first, so cache titles and file names are matched in lower case.
 */
package com.valvivo.commands.ecp;

import com.valvivo.ecp.vars;
import com.valvivo.util.ecp.chestUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class chest {

	/**
	 * chest command info outputs
	 */
	public static void showHelp(Player player, List<Integer> in)
	{		
		String msg = ChatColor.LIGHT_PURPLE + "";
		// Dark gray bold dash that switches back to gray; it is repeated to draw the banner lines
		// above and below the help text.
		String gsm = ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " - " + ChatColor.GRAY;
		// Each integer in in selects one help line: 0 use, 1 view, 2 clear, 3 clean_mem. The
		// header and footer only print when the list is non-empty, so [1, 2] gives header, view
		// line, clear line, footer, while an empty list sends nothing at all.
		if( !in.isEmpty() )
			player.sendMessage(gsm + gsm + gsm + gsm + msg + "ECP" + gsm + gsm + gsm + gsm);
		if( in.contains(0) )
			player.sendMessage(msg + "Right Click EnderChest " + gsm + "Opens your modified enderchest.");
		if( in.contains(1) )
			player.sendMessage(msg + "/ecp view <player>" + gsm + "Opens a live view of another player's" + vars.chestTitleExs + "." + ChatColor.DARK_RED + " !!Please read" + ChatColor.RED + " /ecp warning");
		if( in.contains(2) )
			player.sendMessage(msg + "/ecp clear <player>" + gsm + "Clears player's" + vars.chestTitleExs + " contents.");
		if( in.contains(3) )
			player.sendMessage(msg + "/ecp clean_mem" + gsm + "Saves and closes all" + vars.chestTitleExs + " chests, then wipes inventory memory for plugin.");		
		if( !in.isEmpty() )
			player.sendMessage(gsm + gsm + gsm + gsm + msg + gsm + gsm + gsm + gsm + gsm + gsm + gsm + gsm + gsm);
	}
	
	public static void showViewWarning(Player player)
	{		
		String msg = ChatColor.LIGHT_PURPLE + "";
		String gsm = ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " - " + ChatColor.GRAY;

		player.sendMessage(gsm + gsm + gsm + gsm + msg + "EnderChestPlus" + gsm + gsm + gsm + gsm);
		player.sendMessage(msg + "View command warning: ");
		player.sendMessage(ChatColor.RED + "     If you use the view command on any " + ChatColor.DARK_RED + ChatColor.BOLD + "offline player" + ChatColor.RESET + ChatColor.RED +
				" then the default chest size is used to view their chest. If the player you're viewing has a" +
				" smaller inventory size then the default and you move an item out of their slot size, than that item" +
				" will be deleted from the inventory! If their size is larger than the default, then you will not be" +
				" able to veiw all of their slots. So if the player is not online, don't move items around, as they may get removed and are unable to be recovered.");
		player.sendMessage(gsm + gsm + gsm + gsm + msg + gsm + gsm + gsm + gsm + gsm + gsm + gsm + gsm + gsm);
	}
		
	/**
	 * Returns the error message for the given error code
	 */
	public static String getError(int i)
	{
		String msg = ChatColor.RED + "";
		// Codes 0 to 6 each map to one fixed message, code 1 yields only the red color prefix with
		// no text, and any other code yields Invalid Error Code; every result starts with red.
		if( i == 0 )
			return msg + "You must type in a playername to view their EnderChestPlus chest [E:0]";
		else if( i == 1 )
			return msg;//empty
		else if( i == 2 )
			return msg + "Inventory in memory had incorrect title information [E:2]";
		else if( i == 3 )
			return msg + "Could not read inventory view from memory [E:3]";
		else if( i == 4 )
			return msg + "Error loading inventory to memory [E:4]";
		else if( i == 5 )
			return msg + "The player you typed in does not have a file on record.";
		else if( i == 6 )
			return msg + "There was a problem clearing that inventory file, it may still contain items [E:6]";
		else
			return msg + "Invalid Error Code";
	}
	
	/**
	 * checks vars.activeInventory to see if inventory is present, if not loads the player's config and sets that to memory and opens
	 */
	public static void openAC( Player p, String playerName )
	{
		// The name is lowercased so the cache check and loadToMemory use the same key; a cache hit
		// opens at once, otherwise a successful load opens it, and a failed load reports error 4
		// without opening anything.
		playerName = playerName.toLowerCase();
		if( chestUtil.memoryContainInventory(playerName) )
		{//opens from memory
			openFromMemory(p, playerName);
			p.playSound(p.getLocation(), Sound.CHEST_OPEN , 1, 1.5f);
			return;
		}
		
		//loads config to memory then opens
		if( chestUtil.loadToMemory(playerName) )
		{
			openFromMemory(p, playerName);
			p.playSound(p.getLocation(), Sound.CHEST_OPEN , 1, 1.5f);
		}
		else//error message
		{
			p.sendMessage(getError(4));
		}
	}
	
	/*
	 * opens from memory activeInventory inventory, if the inventory doesn't exist (recently saved/closed) will give error3 and not open.
	 */
	private static void openFromMemory( Player p, String playerName)
	{
		// Scans the cached inventories and treats the first space-separated word of each
		// lowercased title as the owner's name; the first match is opened and the scan stops.
		for( Inventory iv : vars.activeInventories.keySet() )
		{
			String[] args = iv.getTitle().toLowerCase().split(" ");
			// A title with fewer than two words is reported as error 2 and skipped, and the scan
			// goes on with the next inventory.
			if( args.length < 2 )
			{
				p.sendMessage(getError(2));
				continue;
			}
			
			if( args[0].equalsIgnoreCase(playerName) )
			{
				p.openInventory(iv);
				return;
			}
		}
		p.sendMessage(getError(3));
	}
	
    public static void clearPlayerContent(Player p, String playerName)
    {//removes contents if exists
		// The file check runs first, so an unknown name only gets a yellow notice; then any cached
		// copy is unloaded while the file still exists, and only after that is the file deleted.
		playerName = playerName.toLowerCase();
		if( !chestUtil.playerHasFileConfig(playerName) )
		{
			p.sendMessage(ChatColor.YELLOW + "Player's" + vars.chestTitleExs + " does not exist.");
			return;
		}
		
		if( chestUtil.memoryContainInventory(playerName) )	
			chestUtil.unLoadFromMemory(playerName);//unloads from memory
        
        File file = new File(vars.dataFoler, playerName.toLowerCase() + ".yml");
        // Rejects names whose path resolves outside the data folder, answering with error 5 just
        // as for an unknown player.
        if( !isInsideFolder(vars.dataFoler, file) )
        {
        	p.sendMessage(getError(5));
        	return;
        }
        // This only swaps in the server's stored spelling of the name for the confirmation
        // message; the file path was already built from the lowercase name.
        if(Bukkit.getOfflinePlayer(playerName) != null )
        	playerName = Bukkit.getOfflinePlayer(playerName).getName();
        
        // A missing file ends the command silently, with no message.
        if( !file.exists() )
        	return;
        
        // File.delete returns false when the file could not be removed, which is reported as error
        // 6.
        if(file.delete())
        	p.sendMessage(ChatColor.YELLOW + playerName + "'s" + vars.chestTitleExs + " content removed.");
        else
			p.sendMessage(getError(6));
    }
    
    private static boolean isInsideFolder(File base, File file)
    {
    	try
    	{
    		// Both paths are made canonical, so dot segments and symbolic links are resolved
    		// before comparing; a name such as ../config turns PlayerData/../config.yml into the
    		// plugin folder's config.yml, which does not start with the PlayerData path, so false
    		// is returned. A null base falls back to the working directory, and an IOException
    		// counts as outside.
    		File root = ( base != null ? base : new File("") ).getCanonicalFile();
    		return file.getCanonicalFile().toPath().startsWith(root.toPath());
    	}
    	catch( IOException e )
    	{
    		return false;
    	}
    }
    
    /**
     * Adds the sender to vars.clearPlayers at most once, however often the command is repeated,
     * then resends both prompt lines; spaces are stripped from vars.chestTitleExs to form the
     * bracketed tag, so the default " EnderChest" shows as [EnderChest].
     */
    public static void clearPlayerContentConfirm(Player p)
    {
    	// Marks the player as awaiting a yes/no reply.
    	if( !vars.clearPlayers.contains(p) )
    		vars.clearPlayers.add(p);
		p.sendMessage(ChatColor.DARK_AQUA + "[" + vars.chestTitleExs.replace(" ", "") + "] " + ChatColor.AQUA + "Please type in \"yes\" or \"no\" without a \"/\" to confirm.");
		p.sendMessage(ChatColor.DARK_AQUA + "[" + vars.chestTitleExs.replace(" ", "") + "] " + ChatColor.RED + "WARNING: " + ChatColor.GOLD + " This will delete all of your /chest's contents!");
    }
        
    public static void cleanMem(Player p)
    {
		// Runs the same chestUtil.shutdownProc routine that main.onDisable calls, so clean_mem
		// does at runtime what plugin shutdown does.
		chestUtil.shutdownProc();
		p.sendMessage(ChatColor.GREEN + "EnderChestPlus has cleaned its memory usage!");
    }
	
}
