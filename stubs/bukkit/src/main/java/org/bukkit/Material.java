// Stand-in for Bukkit's Material: the discs the plug-ins play, and the blocks of the stand-in world.
package org.bukkit;

public enum Material {
	AIR(0), JUKEBOX(84), RECORD_3(2258), RECORD_4(2259), RECORD_5(2260), RECORD_6(2261), RECORD_7(2262),
	RECORD_8(2263), RECORD_9(2264), RECORD_10(2265), RECORD_11(2266);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
