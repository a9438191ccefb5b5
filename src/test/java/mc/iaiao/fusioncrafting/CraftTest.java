/*
 * Builds fusion structures with the console and presses the button to check whole crafts:
 * shapeless and shaped recipes on 2, 4 and 6 faces, a refusal when the slot order, button or
 * injector base is wrong, the three failure messages, and other plug-ins adding or removing
 * recipes, replacing the result in the prepare event and cancelling the end event. assertCrafts
 * walks one craft tick by tick and checks where the result is at each stage.
 */
package mc.iaiao.fusioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mc.iaiao.fusioncrafting.events.PlayerFusionCraftEndEvent;
import mc.iaiao.fusioncrafting.events.PlayerFusionCraftPrepareEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CraftTest extends ConsoleTest {
    /**
     * Exact text, with its colour code, that a press gives when no recipe matches.
     */
    private static final String NOT_FOUND = "§cNo fusion recipe matches these items.";

    /**
     * The frames empty at once, the result drops at tick 180 and lies in the base frame at 190.
     */
    private void assertCrafts(String result) {
        pressButton();
        // (?s) lets .* cross lines, and the lookahead (?!AIR) makes this match any held stack
        // whose type is not AIR, so every frame shown must be empty.
        assertFalse(run("look 0 64 8 3").matches("(?s).*holding ItemStack\\{(?!AIR).*"));
        // After 179 ticks, nothing with the result's name may be floating above the base frame.
        assertFalse(run("tick 179", "look 0 66 8").contains(result));
        // The 180th tick brings the floating result, without gravity and glowing.
        assertTrue(run("tick 1", "look 0 66 8").contains("ItemStack{" + result + " x 1} gravity=false glowing=true"));
        String end = run("tick 10");
        // Ten ticks later the output counts one explosion sound, from FusionCraftEndListener, and
        // ten large explosion particles.
        assertTrue(end.contains("ENTITY_GENERIC_EXPLODE=1") && end.contains("EXPLOSION_LARGE=10"));
        assertTrue(run("look 0 65 8").contains("holding ItemStack{" + result + " x 1}"));
        // The floating copy is removed once the result is in the frame.
        assertFalse(run("look 0 66 8").contains("DROPPED_ITEM"));
    }

    @Test
    void twoFacesCraftAShapelessRecipeInAnyOrder() {
        start();
        build(2, "GOLD_BLOCK", "OAK_BUTTON");
        // The gold ingots sit in slots 1 and 5 on one side and 3 and 4 on the other, so the match
        // cannot depend on slot positions.
        fill(LEFT, "GOLD_INGOT", null, null, null, "GOLD_INGOT");
        fill(RIGHT, null, null, "GOLD_INGOT", "GOLD_INGOT");
        base("DIAMOND");
        assertCrafts("NETHER_STAR");
    }

    @Test
    void fourFacesCraftAShapedRecipeWithItsButtonAndInjectorBase() {
        start();
        // A stone button and gold bases: changing either one makes the same setup fail, as the
        // parameterized test shows.
        build(4, "GOLD_BLOCK", "STONE_BUTTON");
        fill(LEFT, null, null, "DIAMOND");
        fill(RIGHT, null, null, "DIAMOND");
        fill(FRONT, "EMERALD");
        fill(BACK, "EMERALD");
        base("NETHER_STAR");
        assertCrafts("BEACON");
    }

    @Test
    void sixFacesCraft() {
        start();
        build(6, "IRON_BLOCK", "OAK_BUTTON");
        fill(LEFT, null, "DIAMOND");
        fill(RIGHT, "DIAMOND");
        fill(FRONT, null, null, null, "DIAMOND");
        fill(BACK, null, null, null, null, "DIAMOND");
        fill(TOP, "EMERALD");
        fill(BOTTOM, null, null, "EMERALD");
        base("NETHER_STAR");
        assertCrafts("ELYTRA");
    }

    @ParameterizedTest
    @CsvSource({"GOLD_BLOCK, STONE_BUTTON, 1", "IRON_BLOCK, STONE_BUTTON, 3", "GOLD_BLOCK, OAK_BUTTON, 3"})
    void aShapedRecipeNeedsItsOrderButtonAndInjectorBase(String injectorBase, String button, int diamondAt) {
        start();
        build(4, injectorBase, button);
        fill(LEFT, diamondAt == 1 ? "DIAMOND" : null, null, diamondAt == 3 ? "DIAMOND" : null);
        fill(RIGHT, null, null, "DIAMOND");
        fill(FRONT, "EMERALD");
        fill(BACK, "EMERALD");
        base("NETHER_STAR");
        // reduce keeps only the last output line, which must be exactly the no-match message.
        assertEquals(NOT_FOUND, pressButton().lines().reduce((first, last) -> last).orElse(""));
        // A failed press leaves the base item in its frame.
        assertTrue(run("look 0 65 8").contains("holding ItemStack{NETHER_STAR x 1}"));
    }

    @Test
    void theThreeFailureMessages() {
        start();
        build(2, "GOLD_BLOCK", "STONE_BUTTON");
        // A single iron base among gold ones gives the first message, even though the base frame
        // is still empty.
        run("setblock " + injectorBase(RIGHT, 5) + " IRON_BLOCK");
        assertTrue(pressButton().contains("§cAll injector bases must be of one block."));
        // With the bases fixed, revoking the permission gives the second message.
        run("setblock " + injectorBase(RIGHT, 5) + " GOLD_BLOCK", "perm fusioncrafting.craft false");
        assertTrue(pressButton().contains("§cYou may not use fusion crafting."));
        run("perm fusioncrafting.craft true");
        base("DIAMOND");
        assertTrue(pressButton().contains(NOT_FOUND));
    }

    @Test
    void otherPluginsRegisterRecipesPickResultsAndCancelTheEnd() {
        start();
        build(2, "GOLD_BLOCK", "STONE_BUTTON");
        fill(LEFT, "IRON_INGOT");
        fill(RIGHT, "IRON_INGOT");
        base("IRON_INGOT");
        List<ItemStack> iron = List.of(new ItemStack(Material.IRON_INGOT));
        FusionRecipe recipe = new FusionRecipe(2, null, null, false, new ItemStack(Material.IRON_INGOT), new ItemStack(Material.EMERALD), iron, iron, null, null, null, null);
        plugin().registerRecipe(recipe);
        // Registering and then removing the recipe leaves nothing to match, so the press fails.
        plugin().removeRecipe(recipe);
        assertTrue(pressButton().contains(NOT_FOUND));

        plugin().registerRecipe(recipe);
        Listener canceller = new Listener() {
            @EventHandler
            public void onEnd(PlayerFusionCraftEndEvent e) {
                // Cancels only ends whose result is an emerald, so the first craft is cancelled
                // and the second, with a sword, is not.
                e.setCancelled(e.getResult().getType() == Material.EMERALD);
            }

            @EventHandler
            public void onPrepare(PlayerFusionCraftPrepareEvent e) {
                // The cancelled craft leaves the base frame holding AIR, so on the next press this
                // handler sets a diamond sword, which assertCrafts then expects.
                if (e.getBase().getType() == Material.AIR) e.setResult(new ItemStack(Material.DIAMOND_SWORD));
            }
        };
        Bukkit.getPluginManager().registerEvents(canceller, plugin());
        pressButton();
        // 190 ticks cover the whole animation; the cancelled end plays no explosion and fills no
        // frame.
        assertFalse(run("tick 190").contains("ENTITY_GENERIC_EXPLODE"));
        assertTrue(run("look 0 65 8").contains("holding ItemStack{AIR x 1}"));

        assertCrafts("DIAMOND_SWORD");
    }
}
