// Stand-in for Bukkit's Jukebox: the state of a jukebox block; the printed line stands in for the sound.
package org.bukkit.block;

import org.bukkit.Material;

public class Jukebox extends BlockState {
	Jukebox(Block block) {
		super(block);
	}

	public Material getPlaying() {
		return block.playing;
	}

	public void setPlaying(Material record) {
		block.playing = record;
		System.out.println("Jukebox at (" + block.getX() + "," + block.getY() + "," + block.getZ() + ") plays " + record);
	}
}
