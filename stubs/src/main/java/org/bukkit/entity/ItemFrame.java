// Stand-in for org.bukkit.entity.ItemFrame (not the real API): holds one item; an empty frame holds AIR.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Entity {
    private ItemStack item = new ItemStack(Material.AIR);

    public ItemFrame(Location location) {
        super(EntityType.ITEM_FRAME, location);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item == null ? new ItemStack(Material.AIR) : item.clone();
        this.item.setAmount(1);
    }

    @Override
    public String toString() {
        return super.toString() + " holding " + item;
    }
}
