package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API: an online player, holding the permissions granted to its name and the inventory it has open. */
public class Player extends OfflinePlayer implements CommandSender {
	private final Server server;
	private final World world;
	private final Set<String> permissions;
	private Inventory openInventory;

	public Player(Server server, String name, World world, Set<String> permissions) {
		super(name);
		this.server = server;
		this.world = world;
		this.permissions = permissions;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}

	public boolean hasPermission(String name) {
		// Only granted names count; Bukkit also applies each permission's default, such as for
		// operators.
		return permissions.contains(name.toLowerCase());
	}

	public void sendMessage(String message) {
		server.print("[" + getName() + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[" + getName() + "] sound " + sound);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
		inventory.getViewers().add(this);
	}

	/** The close event is called while the player still views the inventory, as the server does. */
	public void closeInventory() {
		if (openInventory == null) {
			return;
		}
		server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
		openInventory.getViewers().remove(this);
		openInventory = null;
	}
}
