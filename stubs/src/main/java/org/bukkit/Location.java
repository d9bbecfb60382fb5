package org.bukkit;

/** Stand-in for the Bukkit API: a place in a world; the plugin only hands it on to playSound. */
public class Location {
}
