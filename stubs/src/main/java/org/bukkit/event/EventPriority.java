// Stand-in for org.bukkit.event.EventPriority (not the real API): handlers run in this order, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR
}
