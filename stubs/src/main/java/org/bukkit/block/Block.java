// Stand-in for org.bukkit.block.Block (not the real API): World keeps one Block a position, so its
// type, data and metadata belong to that position and equal blocks are the same object.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Switch;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /**
     * Resets the block data to the material's default; a button hangs on a wall facing north.
     */
    public void setType(Material type) {
        this.type = type;
        data = type.name().endsWith("_BUTTON") ? new Switch(Switch.Face.WALL, BlockFace.NORTH) : new BlockData();
    }

    public BlockData getBlockData() {
        return data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z + " " + type + data + super.toString();
    }
}
