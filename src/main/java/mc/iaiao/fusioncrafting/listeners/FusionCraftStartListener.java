/*
 * Picks the result of a fusion craft by scanning the plugin's recipes in order on each prepare
 * event and storing the first match's result in the event. The button, injector base material,
 * base item and face count are checked first. Shaped recipes then compare the side lists in
 * placement order, while shapeless ones compare sorted copies, so a shapeless recipe matches only
 * if its own lists are held in that same toString order.
 */
package mc.iaiao.fusioncrafting.listeners;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mc.iaiao.fusioncrafting.FusionCrafting;
import mc.iaiao.fusioncrafting.FusionRecipe;
import mc.iaiao.fusioncrafting.events.PlayerFusionCraftPrepareEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class FusionCraftStartListener implements Listener {
    private FusionCrafting plugin;

    public FusionCraftStartListener(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFusionCraft(PlayerFusionCraftPrepareEvent e) {
        // Sorted copies leave the event's own lists in placement order for the shaped checks.
        // Sorting by toString makes shapeless matching independent of where items sit on a side.
        // Crafter passes null for the faces that take no part; those copies stay empty.
        List<ItemStack> sortedLeft = new ArrayList<>(e.getLeft());
        sortedLeft.sort(Comparator.comparing(ItemStack::toString));

        List<ItemStack> sortedRight = new ArrayList<>(e.getRight());
        sortedRight.sort(Comparator.comparing(ItemStack::toString));

        List<ItemStack> sortedFront = e.getFront() == null ? new ArrayList<>() : new ArrayList<>(e.getFront());
        sortedFront.sort(Comparator.comparing(ItemStack::toString));

        List<ItemStack> sortedBack = e.getBack() == null ? new ArrayList<>() : new ArrayList<>(e.getBack());
        sortedBack.sort(Comparator.comparing(ItemStack::toString));

        List<ItemStack> sortedTop = e.getTop() == null ? new ArrayList<>() : new ArrayList<>(e.getTop());
        sortedTop.sort(Comparator.comparing(ItemStack::toString));

        List<ItemStack> sortedBottom = e.getBottom() == null ? new ArrayList<>() : new ArrayList<>(e.getBottom());
        sortedBottom.sort(Comparator.comparing(ItemStack::toString));


        // List order is priority: the break after setResult makes the earliest matching recipe
        // win, and if none matches, the result stays as it was.
        for (FusionRecipe recipe : plugin.getRecipes()) {
            // A recipe may use fewer faces than the setup offers, so a 2-face recipe can fire on a
            // 6-face setup. A null button or injector material in the recipe accepts any value.
            // The base uses ItemStack equality, so its amount must match too.
            if (recipe.getFaces() <= e.getFaces() &&
                    ((recipe.getButton() == null) || e.getButton().equals(recipe.getButton())) &&
                    ((recipe.getInjectorsBaseMaterial() == null) || recipe.getInjectorsBaseMaterial().equals(e.getInjectorBaseMaterial())) &&
                    e.getBase().equals(recipe.getBase())) {
                if (recipe.isShaped()) {
                    if (recipe.getLeft().equals(e.getLeft()) && recipe.getRight().equals(e.getRight())) {
                        // Below 4 faces, only left and right are checked. With 4 or 5 faces, front
                        // and back are checked as well, and only exactly 6 faces adds top and
                        // bottom, so a 5-face recipe ignores top and bottom.
                        if (recipe.getFaces() < 4 || (recipe.getFront().equals(e.getFront()) && recipe.getBack().equals(e.getBack()))) {
                            if (recipe.getFaces() != 6 || (recipe.getTop().equals(e.getTop()) && recipe.getBottom().equals(e.getBottom()))) {
                                e.setResult(recipe.getResult());
                                break;
                            }
                        }
                    }
                } else {
                    // Shapeless recipes are compared against the sorted item lists
                    if (sortedLeft.equals(recipe.getLeft()) && sortedRight.equals(recipe.getRight())) {
                        // These are the same face tiers as in the shaped branch, applied to the
                        // sorted copies.
                        if (recipe.getFaces() < 4 || (recipe.getFront().equals(sortedFront) && recipe.getBack().equals(sortedBack))) {
                            if (recipe.getFaces() != 6 || (recipe.getTop().equals(sortedTop) && recipe.getBottom().equals(sortedBottom))) {
                                e.setResult(recipe.getResult());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
