/*
 * Tracks injectors, which are item frame entities rather than blocks. Hanging a frame while the
 * main hand holds an item named INJECTOR_NAME sets "isInjector" metadata and adds the frame's
 * location to savedInjectors in data.yml. Breaking a marked frame removes both. As in
 * CoreListener, each change rewrites the whole list and saves data.yml at once.
 */
package mc.iaiao.fusioncrafting.listeners;

import java.util.List;

import mc.iaiao.fusioncrafting.FusionCrafting;
import mc.iaiao.fusioncrafting.commands.GiveInjectorCommand;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Marks an item frame hung from an injector item with "isInjector" and records the frame's exact
 * location in data.yml as "world x y z", which FusionCrafting.onEnable compares with the frames it
 * finds. Breaking the injector undoes both.
 */
public class InjectorListener implements Listener {
    private FusionCrafting plugin;

    public InjectorListener(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInjectorPlace(HangingPlaceEvent e) {
        // Only item frames count, and only when the item in the main hand carries the injector
        // name; an off-hand item is not checked.
        if (!e.getEntity().getType().equals(EntityType.ITEM_FRAME) ||
                !GiveInjectorCommand.INJECTOR_NAME.equals(e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getDisplayName()))
            return;
        e.getEntity().setMetadata("isInjector", new FixedMetadataValue(plugin, true));
        List<String> savedInjectors = plugin.getDataConfiguration().getStringList("savedInjectors");
        // The entity's own location is stored, not its block's. A frame hung on the west face of
        // the block at 3 64 8 gives "world 2.96875 64.5 8.5", as CoreAndInjectorTest checks.
        savedInjectors.add(savedName(e.getEntity().getLocation()));
        plugin.getDataConfiguration().set("savedInjectors", savedInjectors);
        plugin.saveDataConfiguration();
    }

    @EventHandler
    public void onInjectorBreak(HangingBreakEvent e) {
        if (!e.getEntity().hasMetadata("isInjector")) return;
        e.getEntity().removeMetadata("isInjector", plugin);
        List<String> savedInjectors = plugin.getDataConfiguration().getStringList("savedInjectors");
        // Removal needs the identical string, so the frame's location must equal the one recorded
        // when it was hung.
        savedInjectors.remove(savedName(e.getEntity().getLocation()));
        plugin.getDataConfiguration().set("savedInjectors", savedInjectors);
        plugin.saveDataConfiguration();
    }

    private static String savedName(Location location) {
        // Doubles are joined with Java's default formatting, so a whole coordinate prints as
        // "3.0", never "3".
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }
}
