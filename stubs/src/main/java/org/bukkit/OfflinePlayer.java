package org.bukkit;

/** Stand-in for the Bukkit API: a player known by name, online or not. */
public class OfflinePlayer {
	private final String name;

	public OfflinePlayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
