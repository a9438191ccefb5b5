// Stand-in for org.bukkit.event.Listener (not the real API): a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
