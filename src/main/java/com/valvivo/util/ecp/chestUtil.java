package com.valvivo.util.ecp;

import com.valvivo.ecp.vars;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Static helpers that keep vars.activeInventories in step with one YAML file per owner. An
 * inventory is found by the first space-separated word of its lowercased title, and titles of a
 * single word are never matched.
 */
public class chestUtil {
		
	    //Attempt to get the memory stored inventory
	    public static Inventory getInventoryObject(String inventoryName) {
	    	//If the active inventory list contains nothing
	    	if (vars.activeInventories == null || vars.activeInventories.isEmpty()) {
	    		return null;
	    	}
	    	
	    	//Otherwise loop through all active inventories
	    	for (Iterator<Inventory> iterator = vars.activeInventories.keySet().iterator(); iterator.hasNext();) {
	    		Inventory iv = iterator.next();
	    		
	    		// The title is built as owner name plus vars.chestTitleExs, so its first word is
	    		// the lowercased owner name.
	    		String[] args = iv.getTitle().toLowerCase().split(" ");
	    		
	    		//If the inventory title doesn't have the extention information
	    		if (args.length <= 1) {
	    			continue;
	    		}
	    		
	    		//If the argument has the correct inv name
	    		if (args[0].equalsIgnoreCase(inventoryName)) {
	    			return iv;
	    		}
	    	}
	    	//Otherwise return null
	   	 	return null;
	    }
	    
	    //Check if the memory has an inventory loaded
	    public static boolean memoryContainInventory(String inventoryName) {
	    	//If the active inventory list contains nothing
		    if (vars.activeInventories == null || vars.activeInventories.isEmpty()) {
		    	   return false;
		    }
	    		
    		//Otherwise loop through all active inventories
    		for (Iterator<Inventory> iterator = vars.activeInventories.keySet().iterator(); iterator.hasNext();) {
    			Inventory iv = iterator.next();
		    		
    			String[] args = iv.getTitle().toLowerCase().split(" ");
		    		
    			//If the title doesn't include an extention
    			if (args.length <= 1) {
    				continue;
    			}
		    		
    			//If the args contain the correct inventory name
    			if (args[0].equalsIgnoreCase(inventoryName)) {
    			    return true;
    			}
		    }
		    
    		//Otherwise return false by default
		    return false;
	    }
	    
	    //Load the information from file to a VALID inventory in memory
	    public static boolean loadToMemory(String inventoryName) {
	    	
	    	//If the inventory object already exists in memory
	    	if (memoryContainInventory(inventoryName)) {
	    		// Returning here keeps a second inventory for the same owner from being added to
	    		// the map.
	    		return false;
	    	}
	    	
	    	//Obtain file [ inventoryName ]
	    	File file = new File(vars.dataFoler, inventoryName.toLowerCase()+".yml");
			
	    	//Get the FileConfiguration object from the file, creating it if it does not exist
			FileConfiguration data = getFC(file, inventoryName);
			
			//Check if contents exist
			if (data == null) {
				return false;
			}
			
	    	//Return the contents stored in the file in their respected order with virtual data converted to their original type
			List<ItemStack> invContent = getItemsFromInventory(data);
			
			if (invContent == null) {
				return false;
			}
			//Now begin the loading process
			//Size of stored file inventory
			int chestSize = vars.chestSize*9;
			
			
			//Check for a slot permission that changes the chest size
			Player owner = null;
			if (Bukkit.getPlayer(inventoryName) != null) {
				owner = Bukkit.getPlayer(inventoryName);
				
				Set<String> keys = vars.slotPerms.keySet();
				
				// The largest granted permission decides.
				int permSize = -1;
				for (String perm : keys) {
					//Check if the user has the max slot permission connected to that amount
					//1. This will only check if they have a single perm
					//but this is okay because loadToMemory should not be intially called when
					//they are offline
					//2. if the users chest is the exact size then it doesn't really matter if the
					//permission is less than the invSize because the user will be expecting a fresh chest anyway
					if (owner.hasPermission("EnderChestPlus."+perm) && vars.slotPerms.get(perm)*9 > permSize) {
						chestSize = permSize = vars.slotPerms.get(perm)*9;
					}
				}
			}
			//Create the new inventory
			if (Bukkit.getOfflinePlayer(inventoryName) != null) {
				inventoryName = Bukkit.getOfflinePlayer(inventoryName).getName();
			}
			// At least one row is created, and the title is cut to 32 characters for
			// createInventory.
			Inventory tempInv = Bukkit.createInventory(null, Math.max(9, chestSize), (inventoryName+vars.chestTitleExs).substring(0, Math.min( (inventoryName+vars.chestTitleExs).length(), 32) ));
			
			//Null checkpoint
			if (tempInv == null) {
				return false;
			}
			
			//Now set the contents inorder
			//First size of inventory correction to match stored inventory to a valid withdraw inventory
			

			if (invContent.size() != chestSize) {
				//If the inventory was originally smaller than it has to be
				if (invContent.size() < chestSize) {
					for (int c = 0; c < chestSize; c++) {
						if (c > invContent.size()) {
							invContent.add(null);
						}
					}
				} 
				//Otherwise the inventory was originally larger than it has to be
				else if (invContent.size() > chestSize) {
					// A stored list longer than the chest is compacted by dropping null and type-0
					// slots, so items move to the front.
					List<ItemStack> compactList = new ArrayList<ItemStack>();
					for (ItemStack add: invContent) {
						if (add == null || add.getTypeId() == 0){
							continue;
						}
						compactList.add(add);
					}
					//If the compact list has more than the normal size
					if (compactList.size() > chestSize) {
						// The inventory grows by whole rows to hold every stored item, so the
						// next save loses none.
						tempInv = Bukkit.createInventory(null, (compactList.size()+8)/9*9, tempInv.getTitle());
					}
					
					invContent.clear();
					invContent = compactList;
				}
			}

			
			//Put the stored items into the new inventory
			tempInv.setContents(util.itemListToArray(invContent));
			
			//Finally add the final result into the active inventories
			
			vars.activeInventories.put(tempInv, new ArrayList<Player>());
			
			if (!vars.activeInventories.containsKey(tempInv)) {
				return false;
			}
			
			return true;
	    }
	    
	    //Obtain a list of items using the get values per slot
	    public static List<ItemStack> getItemsFromInventory(FileConfiguration data) {
	    	List<ItemStack> ret = new ArrayList<ItemStack>();
	    	
	    	ConfigurationSection inven = data.getConfigurationSection("Inventory");

	    	int chestSize = vars.chestSize;
	    	//Get the highest possible chestSize if possible
	    	
	    	for (Iterator<Integer> iterator = vars.slotPerms.values().iterator(); iterator.hasNext(); ) {
	    		int size = iterator.next();
	    		if (size > chestSize) {
	    			chestSize = size;
	    		}
	    	}
	    	
	    	int slots = Math.max(chestSize*9, inven.getKeys(false).size());
	    	for (int i = 0; i < slots; i++) {
	    		if (inven.getString(i+"") == null || inven.getString(i+"").equalsIgnoreCase("null")) {
	    			ret.add(null);
	    			continue;
	    		}
	    		ConfigurationSection item = inven.getConfigurationSection(i+"");
	    		
	    		Map<String, Object> itemS = new HashMap<String, Object>();
	    		
	    		// Deep keys are copied so nested item data reaches ItemStack.deserialize as dotted
	    		// paths.
	    		for (String s : item.getKeys(true)) {
	    			itemS.put(s, item.get(s));
	    		}
	    		
	    		ret.add(ItemStack.deserialize(itemS));
	    	}
	    	
	    	// The list is empty only when the computed size is zero or less and no slot is stored.
	    	return ret.isEmpty() ? null : ret;
	    }
	    
	    //Remove an inventory from memory and store its contents into file
	    public static boolean unLoadFromMemory(String inventoryName) {
	    	return unLoadFromMemory(inventoryName, false);
	    }
	    
	    /**
	     * The inventory is saved first. A failed save keeps it in memory unless bypass is set, in
	     * which case it is removed anyway.
	     */
	    public static boolean unLoadFromMemory(String inventoryName, boolean bypass) {

	    	//Save inventory correctly
	    	boolean passed = saveInventory(inventoryName);
	    	
	    	//If the save didn't go totally correctly
	    	if (!passed && !bypass) {
	    		return false;
	    	}
	    	
	    	//Does the memory contain this inventory
	    	if (memoryContainInventory(inventoryName)) {
	    		
	    		for (Iterator<Inventory> iterator = vars.activeInventories.keySet().iterator(); iterator.hasNext(); ) {
	    			Inventory iv = iterator.next();
		    		//Get the title
	    			String[] args = iv.getTitle().toLowerCase().split(" ");
		    		
		    		//If the title lacks any length
	    			if (args.length <= 1) {
	    				//continue on
	    				continue;
	    			}
		    			
	    				//If the argument is equal to the inventoryName
	    				if (args[0].equalsIgnoreCase(inventoryName)) {
	    					// Returns right after removing, so the iterator is not advanced over
	    					// the changed map.
	    					vars.activeInventories.remove(iv);
	    					return true;
	    				}
	    				
	    			}
	    			
	    		return false;
	    	}
	    	
	    	// Reached when nothing was loaded and bypass skipped the failed save.
	    	return true;
	    }
	    
	    //Get the file configuration of that topic
	    public static FileConfiguration getFC(File file, String invOwner) {
	    	//If the file already exists simply return it
			if (file.exists()) {
				return YamlConfiguration.loadConfiguration(file);
			}
			
			//Otherwise create the inventory file
			if (createFileConfiguration(file, invOwner)) { 
				return YamlConfiguration.loadConfiguration(file);
			}
			
			return null;
	    }

	    //Create a file configuration with the given invOwner
	    public static boolean createFileConfiguration(File file, String invOwner) {
	    	//If the inventory isn't accually there
			if (!file.exists()) {
				try {
					//Create a new file
					file.createNewFile();
					//load the config as [[ t ]]
					FileConfiguration t = YamlConfiguration.loadConfiguration(file);
					
					//Add the InventoryOwner based onthe inventory name which could be anything
					
					invOwner = invOwner.toLowerCase();
					
					t.set("InventoryOwner", invOwner);
					
					FileConfiguration fc = new YamlConfiguration();
					
					for (int i = 0; i < vars.chestSize*9; i++) {
						fc.set(i+"", "null");
					}
					
					t.set("Inventory", fc);
					
					t.save(file);
				} catch (Exception es) {
					return false;
				}
			}
			return true;
	    }
	    
	    public static boolean playerHasFileConfig(String playerName) {
	    	File file = new File(vars.dataFoler, playerName.toLowerCase()+".yml");
	    	
	    	if (file.exists()) {
	    		return true;
	    	}
	    	
	    	return false;
	    }
	    
	    //Save a inventory into its data file
	    public static boolean saveInventory(String inventoryID) {
	    	boolean passed = false;
	    	
	    	Inventory tempInv = null;
	    	
	    	//Does the memory contain the inventory
	    	if (!memoryContainInventory(inventoryID)) {
	    		return passed;
	    	}
	    	
	    	for (Iterator<Inventory> iterator = vars.activeInventories.keySet().iterator(); iterator.hasNext(); ) {
    			Inventory iv = iterator.next();
	    		String title = iv.getTitle();

	    		String[] args = title.toLowerCase().split(" ");
	    		
	    		//If the title doesn't have the extension information
	    		if (args.length <= 1) {
	    			continue;
	    		}
	    		
	    		if (args[0].equalsIgnoreCase(inventoryID)) {
	    			tempInv = iv;
	    			break;
	    		}
	    		
	    	}
	    	//If no inventory matches the title information then return false
	    	if (tempInv == null) {
	    		return false;
	    	}
	    	
	    	//Obtain the file from the inventoryID
	    	File file = new File(vars.dataFoler, inventoryID.toLowerCase()+".yml");
	    	
	    	if (file.exists()) {
	    		try {
	    			// A no-op when the file exists, so both branches write the same layout.
	    			createFileConfiguration(file, inventoryID);
	    			
	    			FileConfiguration data = YamlConfiguration.loadConfiguration(file);
	    			
	    			FileConfiguration inven = new YamlConfiguration();
	    			
	    			//Obtain the inventory contents
	    			ItemStack[] items = tempInv.getContents();

	    			//Now convert each item to a valid serialze format
	    			for (int i = 0; i < items.length; i++) {
	    				//Empty slot
	    				if (items[i] == null ) {
	    					inven.set(i+"", "null");
	    					continue;
	    				}
	    				
	    				//Otherwise simply serialize and store the data
	    				Map<String, Object> itemS = items[i].serialize();
	    				
	    				for (String atr : itemS.keySet()) {
	    					inven.set(i+"."+atr, itemS.get(atr));
	    				}
	    			}
	    			
	    			//Now save all of the inventory data under the Inventory key
	    			data.set("Inventory", inven);
	    			
	    			//Store the finaly data in the datafile
	    			data.save(file);
	    			
	    			passed = true;
	    		} catch (Exception es) {
	    			//Something went wrong
	    			es.printStackTrace();
	    		}
	    	} else {
	    		try {
	    			//Generate the initial file configuartions
	    			createFileConfiguration(file, inventoryID);
	    			
	    			//Create the one used to hold data
	    			FileConfiguration data = YamlConfiguration.loadConfiguration(file);
	    			//Create the one used to edit items
	    			FileConfiguration inven = new YamlConfiguration();
	    			//Obtain the inventory contents
	    			ItemStack[] items = tempInv.getContents();
	    			//Now convert each item to a valid serialze format
	    			for (int i = 0; i < items.length; i++) {
	    				//Empty slot
	    				if (items[i] == null ) {
	    					inven.set(i+"", "null");
	    					continue;
	    				}
	    				//Otherwise simply serialize and store the data
	    				Map<String, Object> itemS = items[i].serialize();
	    				for (String atr : itemS.keySet()) {
	    					inven.set(i+"."+atr, itemS.get(atr));
	    				}
	    			}

	    			//Now save all of the inventory data under the Inventory key
	    			data.set("Inventory", inven);	    			
	    			//Store the finaly data in the datafile
	    			data.save(file);
	    			
	    			//Everything went great
	    			passed = true;
	    			
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    	//Return if the inventory was saved properly
	    	return passed;
	    }
	    
	    /**
	     * Saves and unloads every loaded inventory, then empties the map.
	     */
	    public static void shutdownProc() {
	    	// Each unload removes a map entry, so the next iterator.next() throws
	    	// ConcurrentModificationException. Every pass unloads at least one inventory before
	    	// failing, so the recursion depth is bounded by the number of loaded inventories.
	    	boolean try1 = false;
	    	
	    	if (vars.activeInventories == null || vars.activeInventories.isEmpty()) {
	    		return;
	    	}
	    	
    		try {
	    		
    			for (Iterator<Inventory> iterator = vars.activeInventories.keySet().iterator(); iterator.hasNext(); ) {
	    			Inventory iv = iterator.next();
	    			String[] args = iv.getTitle().toLowerCase().split(" ");
	    	    		
	    			if (args.length >= 2) {
	    	    		unLoadFromMemory(args[0]);
	    	    	}
	    	    }
	    		// Also drops entries whose save failed or whose title has no second word.
	    		vars.activeInventories.clear();
	    	} catch (ConcurrentModificationException es) {
	    		//Unloading removes entries while iterating, so start over on the remaining ones
	    		if (!try1) {
	    			shutdownProc();
	    			try1 = true;
	    		} else {
	    			es.printStackTrace();
	    		}
	    	}
	    }
}
