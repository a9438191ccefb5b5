/*
 * Carries the layout of one fusion crafting setup to listeners before a result is chosen: the
 * player, the face count, the button and injector base materials, the base item, the core location
 * and one item list per side. Listeners read these values and may call setResult, and getResult
 * then returns the last value set, or null while none has been set.
 */
package mc.iaiao.fusioncrafting.events;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerFusionCraftPrepareEvent extends PlayerEvent {
    /**
     * Bukkit finds handlers through the static getHandlerList, and getHandlers returns the same
     * instance, so both lead to one shared list for every event of this type.
     */
    private static HandlerList handlers = new HandlerList();
    private int faces;
    private final Material button;
    /**
     * The side lists are kept as passed in, not copied, so changes made through a getter are seen
     * by every later listener and by the caller that built them. Front, back, top and bottom may
     * be null.
     */
    private final List<ItemStack> left;
    private final List<ItemStack> right;
    private final List<ItemStack> front;
    private final List<ItemStack> back;
    private final List<ItemStack> top;
    private final List<ItemStack> bottom;
    private final ItemStack base;
    private final Material injectorBaseMaterial;

    /**
     * This stays null until a listener sets it, and nothing in this class resets it.
     */
    private ItemStack result;
    private Location coreLocation;


    public PlayerFusionCraftPrepareEvent(Player who, int faces,
                                         Material button, ItemStack base,
                                         Material injectorBaseMaterial,
                                         Location coreLocation,
                                         List<ItemStack> left, List<ItemStack> right,
                                         List<ItemStack> front, List<ItemStack> back,
                                         List<ItemStack> top, List<ItemStack> bottom) {
        super(who);
        this.faces = faces;
        this.button = button;
        this.left = left;
        this.right = right;
        this.front = front;
        this.back = back;
        this.top = top;
        this.bottom = bottom;
        this.base = base;
        this.injectorBaseMaterial = injectorBaseMaterial;
        this.coreLocation = coreLocation;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public int getFaces() {
        return faces;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Material getButton() {
        return button;
    }

    public List<ItemStack> getRight() {
        return right;
    }

    public List<ItemStack> getLeft() {
        return left;
    }

    public List<ItemStack> getFront() {
        return front;
    }

    public List<ItemStack> getBack() {
        return back;
    }

    public List<ItemStack> getTop() {
        return top;
    }

    public List<ItemStack> getBottom() {
        return bottom;
    }

    public ItemStack getBase() {
        return base;
    }

    public Material getInjectorBaseMaterial() {
        return injectorBaseMaterial;
    }

    public ItemStack getResult() {
        return result;
    }

    @Override
    public String getEventName() {
        return super.getEventName();
    }

    public Location getCoreLocation() {
        return coreLocation;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
