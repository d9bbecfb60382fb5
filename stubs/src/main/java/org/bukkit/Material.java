package org.bukkit;

/** Stand-in for the Bukkit API: the materials the plugin and the stand-in console use, with their numeric ids. */
public enum Material {
	AIR(0), STONE(1), DIRT(3), ENDER_CHEST(130), DIAMOND(264);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
