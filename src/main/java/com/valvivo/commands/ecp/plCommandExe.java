/*
 * Routes the /ecp command for player senders by argument count: no arguments shows help filtered
 * by permissions, one argument handles view, clean_mem, clear and warning, and two or more act on
 * the player named in the second argument. Permission failures mimic the server's unknown-command
 * reply. The actual work goes to the static methods of chest, and console senders or unmatched
 * input fall through to returning false.
 */
package com.valvivo.commands.ecp;

import com.valvivo.ecp.main;
import com.valvivo.util.ecp.chestUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class plCommandExe implements CommandExecutor {

    main plugin;
    public plCommandExe(main pl)
    {
        plugin = pl;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
    {
    	for( String s : args )
    		s = s.toLowerCase();
    	
        // Only players are handled; any other sender reaches the final return false.
        if( commandLabel.equalsIgnoreCase("ecp") && sender instanceof Player )
        {
        	Player player = (Player) sender;
        	if( args.length <= 0 )
        	{
        		// A player holding only EnderChestPlus.use and EnderChestPlus.clear gets [0, 2],
        		// so help shows only the right-click line and the clear line.
        		List<Integer> temp = new ArrayList<Integer>();
        		if( player.hasPermission("EnderChestPlus.use") )
        			temp.add(0);
        		if( player.hasPermission("EnderChestPlus.view") )
        			temp.add(1);
        		if( player.hasPermission("EnderChestPlus.clear") )
        			temp.add(2);
        		if( player.hasPermission("EnderChestPlus.cleanmemory") )
        			temp.add(3);
        		chest.showHelp(player, temp);
        		return true;
        	}
        	else if( args.length == 1)
        	{
        		if( args[0].equalsIgnoreCase("view"))
        		{
        			if( !player.hasPermission("EnderChestPlus.view") )
        			{
        				player.sendMessage("Unknown command. Type \"help\" for help.");
        				return false;
        			}
        			// view without a name only explains that a player name is needed, using error
        			// 0.
        			player.sendMessage(chest.getError(0));
        			return false;
        		}
        		else if( args[0].equalsIgnoreCase("clean_mem") )
        		{
        			if( !player.hasPermission("EnderChestPlus.cleanmemory") )
        			{
        				player.sendMessage("Unknown command. Type \"help\" for help.");
        				return false;
        			}
        			chest.cleanMem(player);
        			return true;
        		}
        		else if( args[0].equalsIgnoreCase("clear") )
        		{
        			// The one-argument clear is gated by EnderChestPlus.use and only asks for
        			// confirmation; clearing a named player's file with two arguments needs
        			// EnderChestPlus.clear instead.
        			if( !player.hasPermission("EnderChestPlus.use") )
        			{
        				player.sendMessage("Unknown command. Type \"help\" for help.");
        				return false;
        			}
        			chest.clearPlayerContentConfirm(player);
        			return true;
        		}
        		else if( args[0].equalsIgnoreCase("warning") )
        		{
        			// warning always returns true, but prints nothing for players without the view
        			// permission.
        			if( player.hasPermission("EnderChestPlus.view") )
        				chest.showViewWarning(player);
    				return true;
        		}
        	}
        	else if( args.length >= 2 )
        	{
        		// Arguments after the second are ignored.
        		if( args[0].equalsIgnoreCase("view"))
        		{
        			if( !player.hasPermission("EnderChestPlus.view") )
        			{
        				player.sendMessage("Unknown command. Type \"help\" for help.");
        				return false;
        			}
        			// Unknown names are rejected with error 5 before chest is called, and chest
        			// receives the name lowercased.
        			if( !chestUtil.playerHasFileConfig(args[1]) )
        			{
        				player.sendMessage(chest.getError(5));
        				return false;
        			}
        			chest.openAC(player, args[1].toLowerCase());
        			return true;
        		}
        		else if( args[0].equalsIgnoreCase("clear") )
        		{
        			if( !player.hasPermission("EnderChestPlus.clear") )
        			{
        				player.sendMessage("Unknown command. Type \"help\" for help.");
        				return false;
        			}
        			if( !chestUtil.playerHasFileConfig(args[1]) )
        			{
        				player.sendMessage(chest.getError(5));
        				return false;
        			}
        			chest.clearPlayerContent(player, args[1].toLowerCase());
        			return true;
        		}        			          		
          	}        	
        }
        
        // Returning false makes Bukkit show the command's usage text from the plugin description.
        return false; 
    }
}
