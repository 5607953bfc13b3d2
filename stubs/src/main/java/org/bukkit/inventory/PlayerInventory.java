package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

//Bukkit API stand-in: 36 slots, slot 0 the hand, null an empty one
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() { return slots; }

	public boolean contains(int typeId) { return Arrays.stream(slots).anyMatch(slot -> slot != null && slot.getTypeId() == typeId); }

	//onto stacks of the same item first, 64 a stack, then empty slots; returns the rest
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (ItemStack slot : slots) {
				if (slot != null && slot.isSimilar(items[i])) {
					int moved = Math.min(amount, 64 - slot.getAmount());
					slot.setAmount(slot.getAmount() + moved);
					amount -= moved;
				}
			}
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null) {
					slots[s] = items[i].clone();
					slots[s].setAmount(Math.min(amount, 64));
					amount -= slots[s].getAmount();
				}
			}
			if (amount > 0) {
				left.put(i, items[i].clone());
				left.get(i).setAmount(amount);
			}
		}
		return left;
	}
}
