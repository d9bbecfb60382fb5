/*
 * Stops players who lack the EnderChestPlus.craft permission from crafting ender chests: any craft
 * whose recipe result is an ender chest is cancelled, and the player gets a red refusal.
 */
package com.valvivo.util.ecp;

import com.valvivo.ecp.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

/**
 * Registers its own handler when constructed.
 */
public class noCraft implements Listener{
	main plugin = null;
	public noCraft(main pl) {
		plugin = pl;
		// Each new instance registers again, so a second instance would handle every craft twice.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	public @EventHandler void playerCraftChest(CraftItemEvent e) {
		if (e.getRecipe().getResult().getType() == Material.ENDER_CHEST) {
			Player player = (Player) e.getWhoClicked();
			if (!player.hasPermission("EnderChestPlus.craft")) {
				e.setCancelled(true);
				player.sendMessage(ChatColor.RED+"You do not have permission to craft enderchests!");
			}
		}
	}
}
