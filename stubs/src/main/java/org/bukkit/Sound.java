package org.bukkit;

/** Stand-in for the Bukkit API: the sounds the plugin plays. */
public enum Sound {
	CHEST_OPEN, CHEST_CLOSE
}
