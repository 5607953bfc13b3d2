/*
 * A plain class built with new, where Bukkit's ItemMeta is an interface.
 */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

//Bukkit API stand-in: display name and lore
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore; }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
	public boolean equals(Object o) { return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore); }
	public int hashCode() { return Objects.hash(displayName, lore); }

	public ItemMeta clone() {
		try { return (ItemMeta) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
	}
}
