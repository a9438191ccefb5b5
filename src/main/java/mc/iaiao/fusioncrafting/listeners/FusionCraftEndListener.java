package mc.iaiao.fusioncrafting.listeners;

import mc.iaiao.fusioncrafting.events.PlayerFusionCraftEndEvent;

import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class FusionCraftEndListener implements Listener {
    /**
     * Runs after every other listener, so a craft that one of them cancels stays silent. The
     * explosion sound goes with the particles Crafter shows as the result lands.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onFusionCraftEnd(PlayerFusionCraftEndEvent e) {
        if (!e.isCancelled())
            e.getPlayer().playSound(e.getCoreLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);
    }
}
