// Stand-in for org.bukkit.entity.Item (not the real API): a dropped item stack.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack itemStack;
    /**
     * Only recorded for toString; tick moves the item the same either way.
     */
    private boolean gravity = true;
    private boolean glowing;
    private int pickupDelay;

    public Item(Location location, ItemStack itemStack) {
        super(EntityType.DROPPED_ITEM, location);
        this.itemStack = itemStack;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    public void setPickupDelay(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    @Override
    public String toString() {
        return super.toString() + " " + itemStack + " gravity=" + gravity + " glowing=" + glowing + " pickupDelay=" + pickupDelay;
    }
}
