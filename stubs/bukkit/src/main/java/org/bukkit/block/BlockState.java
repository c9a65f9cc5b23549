// Stand-in for Bukkit's BlockState: what stands on a block.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public int getTypeId() {
		return block.getType().getId();
	}
}
