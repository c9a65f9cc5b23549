// Stand-in for Bukkit's scheduler: repeating tasks counted in ticks, run on the server's one thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, long[]> times = new LinkedHashMap<>(); // id -> { next run, period }
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		times.put(++lastId, new long[] { tick + delay, period });
		tasks.put(lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		times.remove(id);
		tasks.remove(id);
	}

	// Advances one tick and runs each task that is due; one that throws is reported and keeps its schedule.
	public void tick() {
		tick++;
		for (int id : new ArrayList<>(tasks.keySet())) {
			long[] time = times.get(id);
			if (time == null || time[0] > tick) {
				continue;
			}
			time[0] += time[1];
			try {
				tasks.get(id).run();
			} catch (RuntimeException e) {
				System.out.println("Task #" + id + " threw " + e);
			}
		}
	}
}
