// Stand-in for org.bukkit.inventory.PlayerInventory (not the real API): 36 slots, one of them held;
// a stack whose amount drops to 0 is gone.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldItemSlot;

    /**
     * Each item joins a similar stack, else the first free slot.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = slotOf(item);
            if (slot >= 0)
                slots[slot].setAmount(slots[slot].getAmount() + item.getAmount());
            else
                for (int i = 0; i < slots.length && slot < 0; i++)
                    if (getItem(i) == null) slots[slot = i] = item.clone();
        }
    }

    /**
     * The slot of a stack similar to the item, or -1.
     */
    public int slotOf(ItemStack item) {
        for (int i = 0; i < slots.length; i++)
            if (item.isSimilar(getItem(i))) return i;
        return -1;
    }

    public ItemStack getItem(int slot) {
        return slots[slot] == null || slots[slot].getAmount() <= 0 ? null : slots[slot];
    }

    public ItemStack getItemInMainHand() {
        ItemStack held = getItem(heldItemSlot);
        return held == null ? new ItemStack(Material.AIR) : held;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    public int getSize() {
        return slots.length;
    }
}
