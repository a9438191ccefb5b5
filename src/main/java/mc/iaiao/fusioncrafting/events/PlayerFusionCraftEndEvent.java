package mc.iaiao.fusioncrafting.events;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when the fusion animation ends, before the result is put into the base frame; cancelling
 * it leaves the base frame empty.
 */
public class PlayerFusionCraftEndEvent extends PlayerEvent implements Cancellable {
    /**
     * Shared by every instance, as in PlayerFusionCraftPrepareEvent.
     */
    private static HandlerList handlers = new HandlerList();
    private final Location coreLocation;
    private final ItemFrame baseFrame;
    private final ItemStack result;
    private final Item resultItem;
    private boolean cancelled;

    public PlayerFusionCraftEndEvent(Player who, Location coreLocation, ItemFrame baseFrame, ItemStack result, Item resultItem) {
        super(who);
        this.coreLocation = coreLocation;
        this.baseFrame = baseFrame;
        this.result = result;
        this.resultItem = resultItem;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Location getCoreLocation() {
        return coreLocation;
    }

    public ItemFrame getBaseFrame() {
        return baseFrame;
    }

    public ItemStack getResult() {
        return result;
    }

    /**
     * The floating result entity, removed right after this event.
     */
    public Item getResultItem() {
        return resultItem;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
