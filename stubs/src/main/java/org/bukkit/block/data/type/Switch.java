// Stand-in for org.bukkit.block.data.type.Switch (not the real API): a button's state, where it is
// attached and the direction it faces.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Switch extends BlockData {
    public enum Face {
        FLOOR, WALL, CEILING
    }

    private final Face face;
    private final BlockFace facing;

    public Switch(Face face, BlockFace facing) {
        this.face = face;
        this.facing = facing;
    }

    public Face getFace() {
        return face;
    }

    public BlockFace getFacing() {
        return facing;
    }

    @Override
    public String toString() {
        return " face=" + face + " facing=" + facing;
    }
}
