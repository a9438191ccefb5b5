// Stand-in for org.bukkit.scheduler.BukkitScheduler (not the real API): tasks run on the server's
// ticks, those due in one tick in the order they were scheduled; a task's exception is logged.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static class Task {
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(Runnable runnable, long period, long nextTick) {
            this.runnable = runnable;
            this.period = period;
            this.nextTick = nextTick;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // The plugin argument is ignored, and a period of 0 runs the task only once, whereas
        // CraftBukkit's scheduler treats a repeating task's period of 0 as 1.
        tasks.put(++lastId, new Task(task, period, currentTick + Math.max(1, delay)));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks() {
        tasks.clear();
    }

    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (task.nextTick > currentTick || !tasks.containsKey(entry.getKey())) continue;
            if (task.period > 0) task.nextTick += task.period;
            else tasks.remove(entry.getKey());
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Task " + entry.getKey() + " failed", e);
            }
        }
    }
}
