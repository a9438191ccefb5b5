// Stand-in for org.bukkit.entity.EntityType (not the real API): the kinds of entity the stand-in world holds.
package org.bukkit.entity;

public enum EntityType {
    ITEM_FRAME, DROPPED_ITEM, PLAYER
}
