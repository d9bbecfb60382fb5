package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: tasks handed to the server's main thread, run at its next tick. */
public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	/**
	 * Returns nothing, while Bukkit gives back a BukkitTask.
	 */
	public synchronized void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	/** The host's part: one tick of the main thread runs the tasks handed in before it. */
	public void tick() {
		List<Runnable> due;
		synchronized (this) {
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : due) {
			task.run();
		}
	}
}
