// Stand-in for org.bukkit.event.Event (not the real API): the PluginManager hands events to the
// @EventHandler methods of registered listeners.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
