// Stand-in for the Paper API (not served here).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /**
     * Runs the task on the main thread at the next tick.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
