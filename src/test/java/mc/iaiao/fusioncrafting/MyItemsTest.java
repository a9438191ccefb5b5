/*
 * Checks that a config recipe whose ingredients are myitems:ruby, loaded next to the myitems stub
 * plug-in, accepts redstone named Ruby and, 190 ticks after the press, puts a diamond sword named
 * Ruby Blade in the base frame.
 */
package mc.iaiao.fusioncrafting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class MyItemsTest extends ConsoleTest {
    @Test
    void aRecipeOfMyItemsItemsCraftsTheNamedResult() throws IOException {
        writeConfig("recipes:\n  ruby_blade:\n    faces: 2\n    base: DIAMOND_SWORD\n"
                + "    left: [myitems:ruby]\n    right: [myitems:ruby]\n");
        start("stubs/myitems");
        build(2, "GOLD_BLOCK", "STONE_BUTTON");
        fill(LEFT, "REDSTONE 1 Ruby");
        fill(RIGHT, "REDSTONE 1 Ruby");
        base("DIAMOND_SWORD");
        pressButton();
        assertTrue(run("tick 190", "look 0 65 8").contains("holding ItemStack{DIAMOND_SWORD x 1, name=Ruby Blade}"));
    }
}
