package org.bukkit.block;

import org.bukkit.Material;

//Bukkit API stand-in: a block
public class Block {
	private final Material type;

	public Block(Material type) { this.type = type; }
	public Material getType() { return type; }
}
