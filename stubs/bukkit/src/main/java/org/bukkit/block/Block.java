// Stand-in for Bukkit's Block: one position of the stand-in world, its material and a jukebox's disc.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private final int x, y, z;
	private Material type = Material.AIR;
	Material playing;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		playing = null;
	}

	public BlockState getState() {
		return type == Material.JUKEBOX ? new Jukebox(this) : new BlockState(this);
	}
}
