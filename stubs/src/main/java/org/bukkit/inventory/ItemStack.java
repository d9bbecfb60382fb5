package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

/** Stand-in for the Bukkit API: an amount of one material, turned into a map of its type and amount and back. */
public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public int getTypeId() {
		return type.getId();
	}

	/**
	 * Always writes amount; Bukkit leaves out an amount of 1.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type.name());
		map.put("amount", amount);
		return map;
	}

	public static ItemStack deserialize(Map<String, Object> args) {
		Object amount = args.get("amount");
		return new ItemStack(Material.valueOf((String) args.get("type")), amount instanceof Number ? ((Number) amount).intValue() : 1);
	}
}
