// Stand-in for org.bukkit.event.hanging.HangingBreakEvent (not the real API): an item frame is broken.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class HangingBreakEvent extends Event {
    private final Entity entity;

    public HangingBreakEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
