/*
 * Tracks placed fusion cores in two places: the block's "isCore" metadata, which lasts while the
 * server runs, and the savedCores list in data.yml, which outlives a reload. Placing a block from
 * an item named CORE_NAME sets both, and breaking a marked block clears both. Each change reads
 * the whole list, edits it, writes it back and saves the file at once.
 */
package mc.iaiao.fusioncrafting.listeners;

import java.util.List;

import mc.iaiao.fusioncrafting.FusionCrafting;
import mc.iaiao.fusioncrafting.commands.GiveCoreCommand;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Marks a placed fusion core with "isCore" and records it in data.yml as "world x y z", the form
 * FusionCrafting.onEnable reads back. Breaking the core undoes both.
 */
public class CoreListener implements Listener {
    private FusionCrafting plugin;

    public CoreListener(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCorePlace(BlockPlaceEvent e) {
        // Any block placed from an item with that exact name counts, whatever its material.
        if (!GiveCoreCommand.CORE_NAME.equals(e.getItemInHand().getItemMeta().getDisplayName())) return;
        e.getBlock().setMetadata("isCore", new FixedMetadataValue(plugin, true));
        List<String> savedCores = plugin.getDataConfiguration().getStringList("savedCores");
        savedCores.add(savedName(e.getBlock()));
        plugin.getDataConfiguration().set("savedCores", savedCores);
        plugin.saveDataConfiguration();
    }

    @EventHandler
    public void onCoreBreak(BlockBreakEvent e) {
        // A placed block keeps no item name, so the metadata, set here or again at startup, is the
        // only mark.
        if (!e.getBlock().hasMetadata("isCore")) return;
        e.getBlock().removeMetadata("isCore", plugin);
        List<String> savedCores = plugin.getDataConfiguration().getStringList("savedCores");
        // List.remove drops only the first equal entry, so a position listed twice keeps one copy.
        savedCores.remove(savedName(e.getBlock()));
        plugin.getDataConfiguration().set("savedCores", savedCores);
        plugin.saveDataConfiguration();
    }

    private static String savedName(Block block) {
        // Block coordinates are ints, so the core in the tests becomes "world 0 64 8".
        return block.getWorld().getName() + " " + block.getX() + " " + block.getY() + " " + block.getZ();
    }
}
