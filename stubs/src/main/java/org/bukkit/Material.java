// Stand-in for org.bukkit.Material (not the real API): the materials the plug-in, its config.yml and the
// console's examples name, each marked as a block or an item.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), DIAMOND_BLOCK(true), GOLD_BLOCK(true), IRON_BLOCK(true), BEACON(true),
    BIRCH_BUTTON(true), ACACIA_BUTTON(true), DARK_OAK_BUTTON(true), JUNGLE_BUTTON(true), OAK_BUTTON(true),
    SPRUCE_BUTTON(true), STONE_BUTTON(true),
    ITEM_FRAME(false), DIAMOND(false), GOLD_INGOT(false), IRON_INGOT(false), EMERALD(false), REDSTONE(false),
    NETHER_STAR(false), ELYTRA(false), DIAMOND_SWORD(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }
}
