package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for a Minecraft server: its players and the permissions granted to their names, its inventories, its plugin manager and its scheduler. What players receive is printed. */
public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Map<String, String> joinedNames = new HashMap<String, String>();
	private final Map<String, Set<String>> permissions = new HashMap<String, Set<String>>();

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	/**
	 * Only an exact name, ignoring case, matches; Bukkit's getPlayer also falls back to an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		if (player != null) {
			return player;
		}
		String joined = joinedNames.get(name.toLowerCase());
		return new OfflinePlayer(joined != null ? joined : name);
	}

	/**
	 * The owner is dropped, whereas Bukkit keeps it as the inventory's holder.
	 */
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	public Player join(String name, String world) {
		Player player = new Player(this, name, new World(world), permissionsOf(name));
		online.put(name.toLowerCase(), player);
		joinedNames.put(name.toLowerCase(), name);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	private Set<String> permissionsOf(String name) {
		if (!permissions.containsKey(name.toLowerCase())) {
			permissions.put(name.toLowerCase(), new HashSet<String>());
		}
		return permissions.get(name.toLowerCase());
	}

	public void grant(String name, String permission) {
		permissionsOf(name).add(permission.toLowerCase());
	}

	public void quit(Player player) {
		player.closeInventory();
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
	}
}
