package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: a task runs once its delay in ticks has passed. */
public class BukkitScheduler {
    /** Each waiting task with the tick it is due at. */
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long tick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    /** Counts one tick and runs the tasks now due. */
    public void tick() {
        tick++;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            if (tasks.get(task) <= tick) {
                tasks.remove(task);
                task.run();
            }
        }
    }
}
