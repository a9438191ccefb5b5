// Stand-in for org.bukkit.World (not the real API): blocks (all AIR until set) and entities of one world.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    /**
     * One Block object a position, so blocks of one spot share their type, data and metadata.
     */
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    /**
     * The live list: entities add themselves when created and leave it when removed.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public Chunk getChunkAt(Location location) {
        return new Chunk(this, location.getBlock().getX() >> 4, location.getBlock().getZ() >> 4);
    }

    /**
     * The entities within a box of the given half-sizes around the location.
     */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z)
                nearby.add(entity);
        }
        return nearby;
    }

    public Item dropItem(Location location, ItemStack item) {
        return new Item(location, item.clone());
    }

    void clearMetadata() {
        blocks.values().forEach(Block::clearMetadata);
        entities.forEach(Entity::clearMetadata);
    }
}
