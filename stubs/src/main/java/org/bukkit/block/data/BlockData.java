// Stand-in for org.bukkit.block.data.BlockData (not the real API): the state of a block with none of its own.
package org.bukkit.block.data;

public class BlockData {
    @Override
    public String toString() {
        return "";
    }
}
