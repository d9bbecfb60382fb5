package com.valvivo.util.ecp;

import com.valvivo.commands.ecp.chest;
import com.valvivo.ecp.main;
import com.valvivo.ecp.vars;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

/**
 * Registers its own handlers when constructed.
 */
public class mainListener implements Listener{
	main plugin = null;
	//Register events within this class
	public mainListener(main pl) {
		plugin = pl;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
    /**
     * Saves the quitting player's chest and removes it from memory.
     */
    public @EventHandler void playerQ(PlayerQuitEvent e) {
    	Player p = e.getPlayer();
    	chestUtil.unLoadFromMemory(p.getName().toLowerCase());
    }
	
	//Player right clicks an ender chest
	public @EventHandler void playerOEC(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block block = e.getClickedBlock();
			//If the block was not a enderchest
			if (block.getType() != Material.ENDER_CHEST) {
				return;
			}
			
			// In a listed world, bMode false returns without cancelling so the vanilla ender chest
			// opens. bMode true cancels so nothing opens. Unlisted worlds go on to the plugin
			// chest.
			for (String s : vars.bWorlds) {
				if (s.equalsIgnoreCase(player.getWorld().getName()) && !vars.bMode) {
					return;
				}
				
				if (s.equalsIgnoreCase(player.getWorld().getName()) && vars.bMode) {
					e.setCancelled(true);
					return;
				}
			}
			

			//If the player has the use permission
			if (player.hasPermission("EnderChestPlus.use")) {
				
				chest.openAC(player, player.getName().toLowerCase());
				
				// Cancelling stops the vanilla ender chest from opening as well.
				e.setCancelled(true);
				return;
			} else {
				//Keep the normal ender chest behaviour for players with that permission
				if (player.hasPermission("EnderChestPlus.normal")) {
					return;
				}
				//Cancel and prevent someone from opening this chest
				e.setCancelled(true);
				return;
			}
		}
	}
	
	//When the inventory closes
	public @EventHandler void playerCI(InventoryCloseEvent e) {
		Inventory inventory = e.getInventory();
		
		//If the title of the event doesn't equal the same as the stored inventory data the return
		String title = inventory.getTitle().toLowerCase();
		
		// Only plugin inventories carry the title extension.
		if (!title.contains(vars.chestTitleExs.toLowerCase())) {
			return;
		}
		
		//If someone is still vieiwng the inventory
		if (inventory.getViewers().size() > 1) {
			return;
		}
		
		
		
		String[] args = title.split(" ");

		if (args.length <= 0) {
			return;
		}
		
		// Saves without unloading; unloading happens on quit.
		chestUtil.saveInventory(args[0].toLowerCase());
		
		((Player) e.getPlayer()).playSound(e.getPlayer().getLocation(), Sound.CHEST_CLOSE, 1, 1);

	}
	
	
	/**
	 * The answer to a pending clear is matched as a substring, and "yes" is checked first. "know"
	 * counts as no, and any other message cancels the request but still goes to chat.
	 */
	public @EventHandler (ignoreCancelled = false, priority = EventPriority.HIGHEST) void playerC(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		
		//If the list contains the player
		if (vars.clearPlayers.contains(player)) {
			if (e.getMessage().toLowerCase().contains("yes")) {
				//Now call the clear method on the main thread, as chat runs on its own
				plugin.getServer().getScheduler().runTask(plugin, () -> chest.clearPlayerContent(player, player.getName().toLowerCase()));
				
				//Now remove the player from the list
				if (vars.clearPlayers.contains(player)) {
					vars.clearPlayers.remove(player);
				}
				
				// Yes and no answers are kept out of chat.
				e.setMessage("");
				e.setCancelled(true);
			}
			else if (e.getMessage().toLowerCase().contains("no")) {
				//Send message that player cancelled the request
				player.sendMessage(""+ChatColor.GOLD+"You chose not to clear the items from your"+vars.chestTitleExs+" inventory.");
			
				//Now remove the player from the list
				if (vars.clearPlayers.contains(player)) {
					vars.clearPlayers.remove(player);
				}
				
				e.setMessage("");
				e.setCancelled(true);
			}
			//Otherwise if the player typed anything else
			else {
				//Report to player the request was cancelled
				player.sendMessage(ChatColor.GOLD+"["+vars.chestTitleExs.replace(" ", "")+"] Deletion was cancelled.");
				
				//Now remove the player from the list
				if (vars.clearPlayers.contains(player)) {
					vars.clearPlayers.remove(player);
				}
			}

		}

	}
	
	public @EventHandler void playerPlaceChest(BlockPlaceEvent e) {
		if (e.getBlock().getType() == Material.ENDER_CHEST) {
			if (!e.getPlayer().hasPermission("EnderChestPlus.place")) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.RED+"You do not have permission to place enderchests!");
			}
		}
	}
	
	public @EventHandler void playerBreakChest(BlockBreakEvent e) {
		if (e.getBlock().getType() == Material.ENDER_CHEST) {
			if (!e.getPlayer().hasPermission("EnderChestPlus.break")) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.RED+"You do not have permission to break enderchests!");
			}
		}
	}
	
	//Remove the leaving player from the clear list and all viewer lists
	public @EventHandler void playerLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		if (vars.clearPlayers.contains(p)) {
			vars.clearPlayers.remove(p);
		}
		
		// Each viewer list is rebuilt without the leaving player, matched by name regardless of
		// case.
		for (Map.Entry<Inventory, List<Player>> en : vars.activeInventories.entrySet()) {
			List<Player> newList = new ArrayList<Player>();
			for (Player player : en.getValue()) {
				if (!player.getName().equalsIgnoreCase(p.getName())) {
					newList.add(player);
					continue;
				}
			}
			en.setValue(newList);
		}
		
	}
	
	/**
	 * bypass makes sure any stale in-memory copy is dropped even if its save fails, so the next
	 * open reads the file.
	 */
	public @EventHandler void playerJoinCheck(PlayerJoinEvent e) {
		//Ensure the object currently not on memory
		chestUtil.unLoadFromMemory(e.getPlayer().getName().toLowerCase(), true);
	}

}
