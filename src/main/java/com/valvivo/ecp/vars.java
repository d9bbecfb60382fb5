/*
 * Static state shared across the plugin: main fills the references and, on enable, overwrites the
 * size, title, mode and world-list defaults from config.yml, while chest and plCommandExe read
 * them.
 */
package com.valvivo.ecp;

import com.valvivo.commands.ecp.plCommandExe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class vars {
	
	public static main plugin;
	public static Logger log = null;
	public static plCommandExe ce = null;
	public static int chestSize = 3;
	public static String chestTitleExs = " EnderChest";
	public static File dataFoler = null;
	
	/**
	 * Cached open chests keyed by inventory; chest.openFromMemory finds a player's entry by the
	 * first word of the inventory title.
	 */
	public static Map<Inventory, List<Player>> activeInventories = new ConcurrentHashMap<Inventory, List<Player>>();
	public static List<Player> clearPlayers = Collections.synchronizedList(new ArrayList<Player>());		
	
	public static boolean bMode = true;
	public static List<String> bWorlds = new ArrayList<String>();
	
	public static Map<String, Integer> slotPerms = new HashMap<String, Integer>();
}
