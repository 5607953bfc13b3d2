package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

//Bukkit API stand-in: items of one type id, their meta kept as a copy
public class ItemStack implements Cloneable {
	private final int type;
	private int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int type) { this(type, 1); }
	public ItemStack(int type, int amount) { this.type = type; this.amount = amount; }
	public int getTypeId() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public ItemMeta getItemMeta() { return meta.clone(); }
	public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }
	/**
	 * A null argument throws here, where Bukkit's isSimilar returns false.
	 */
	public boolean isSimilar(ItemStack other) { return other.type == type && other.meta.equals(meta); }
	public String toString() { return type + " x" + amount + (meta.getLore() == null ? "" : " " + meta.getLore()); }

	public ItemStack clone() {
		try { return (ItemStack) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
	}
}
