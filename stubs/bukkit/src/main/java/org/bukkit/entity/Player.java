// Stand-in for Bukkit's Player: the one player of the stand-in server, with a place and a line of sight.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private static final double EYE_HEIGHT = 1.62;
	private Location location;

	public Player(Location location) {
		super("Player", false);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	// The first block along the line of sight, within maxDistance, that is not transparent (air when null).
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.yaw), pitch = Math.toRadians(location.pitch);
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		Set<Material> seeThrough = transparent == null ? Set.of(Material.AIR) : transparent;
		Block block = null;
		for (double d = 0; d <= maxDistance; d += 0.05) {
			block = location.world.getBlockAt((int) Math.floor(location.x + dx * d),
					(int) Math.floor(location.y + EYE_HEIGHT + dy * d), (int) Math.floor(location.z + dz * d));
			if (!seeThrough.contains(block.getType())) {
				break;
			}
		}
		return block;
	}
}
