package org.bukkit.event;

/** Stand-in for the Bukkit API: the order handlers are called in, first to last. */
public enum EventPriority {
	/**
	 * Only two of Bukkit's six priorities exist here.
	 */
	NORMAL, HIGHEST
}
