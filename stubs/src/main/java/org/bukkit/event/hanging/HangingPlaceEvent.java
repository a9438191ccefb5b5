// Stand-in for org.bukkit.event.hanging.HangingPlaceEvent (not the real API): a player hangs an item frame.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HangingPlaceEvent extends Event {
    private final Entity entity;
    private final Player player;

    public HangingPlaceEvent(Entity entity, Player player) {
        this.entity = entity;
        this.player = player;
    }

    public Entity getEntity() {
        return entity;
    }

    public Player getPlayer() {
        return player;
    }
}
