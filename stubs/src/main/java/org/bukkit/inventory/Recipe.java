package org.bukkit.inventory;

/** Stand-in for the Bukkit API: a crafting recipe. */
public interface Recipe {
	ItemStack getResult();
}
