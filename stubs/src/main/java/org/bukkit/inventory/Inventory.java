package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API: a titled inventory of a fixed number of slots, and the players viewing it. */
public class Inventory {
	private final String title;
	private ItemStack[] contents;
	private final List<Player> viewers = new ArrayList<Player>();

	public Inventory(int size, String title) {
		this.title = title;
		contents = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	public List<Player> getViewers() {
		return viewers;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** A shorter array leaves the slots past its end empty. */
	public void setContents(ItemStack[] items) {
		if (items.length > contents.length) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
		}
		contents = Arrays.copyOf(items, contents.length);
	}
}
