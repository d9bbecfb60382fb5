/*
 * Copies item stacks between a list and an array in the same order, keeping null entries so empty
 * slots stay where they were.
 */
package com.valvivo.util.ecp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class util {
	
	public static ItemStack[] itemListToArray(List<ItemStack> in) {
		ItemStack[] temp = new ItemStack[in.size()];
		
		for (int c = 0; c < in.size(); c++) {
			temp[c] = in.get(c);
		}
		
		return temp;
	}
	
	public static List<ItemStack> itemArrayToList(ItemStack[] in) {
		List<ItemStack> temp = new ArrayList<ItemStack>();
		
		for (int c = 0; c < in.length; c++) {
			// Adding at index c only ever appends, because c always equals the list's current
			// size.
			temp.add(c, in[c]);
		}
		
		return temp;
	}

}
