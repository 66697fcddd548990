// Stand-in for the Paper API (not served here): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
