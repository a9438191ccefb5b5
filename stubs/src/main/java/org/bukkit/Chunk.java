// Stand-in for org.bukkit.Chunk (not the real API): a 16x16 column of a world.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public Entity[] getEntities() {
        return world.getEntities().stream()
                .filter(entity -> entity.getLocation().getBlock().getX() >> 4 == x && entity.getLocation().getBlock().getZ() >> 4 == z)
                .toArray(Entity[]::new);
    }
}
