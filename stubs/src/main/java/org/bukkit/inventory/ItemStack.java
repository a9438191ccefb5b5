// Stand-in for org.bukkit.inventory.ItemStack (not the real API): a material, an amount and a display name.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * A copy: changes count once given back through setItemMeta.
     */
    public ItemMeta getItemMeta() {
        // Gives a meta even for AIR, where Bukkit gives null.
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here, whereas Bukkit takes null to clear the meta.
        displayName = meta.getDisplayName();
        return true;
    }

    /**
     * Equal but for the amount.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(displayName, other.displayName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, displayName);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.displayName = displayName;
        return copy;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (displayName == null ? "" : ", name=" + displayName) + "}";
    }
}
