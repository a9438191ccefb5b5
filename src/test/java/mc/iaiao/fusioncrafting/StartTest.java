/*
 * Checks a plain start and the give commands. The shipped recipes load in the order NETHER_STAR,
 * BEACON, ELYTRA, config.yml is written, and data.yml starts with two empty lists. The player gets
 * both named items, and the console gets only the refusal.
 */
package mc.iaiao.fusioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mc.iaiao.fusioncrafting.commands.GiveCoreCommand;
import mc.iaiao.fusioncrafting.commands.GiveInjectorCommand;

import org.junit.jupiter.api.Test;

class StartTest extends ConsoleTest {
    @Test
    void startLoadsTheShippedRecipesAndWritesItsFiles() throws IOException {
        start();
        // The comparison is on a list, so the recipes must load in this order as well as all be
        // present.
        assertEquals(List.of("NETHER_STAR", "BEACON", "ELYTRA"),
                plugin().getRecipes().stream().map(recipe -> recipe.getResult().getType().name()).collect(Collectors.toList()));
        assertTrue(new File(root, "plugins/FusionCrafting/config.yml").isFile());
        assertTrue(dataYml().contains("savedCores: []") && dataYml().contains("savedInjectors: []"));
    }

    @Test
    void giveCommandsGiveAPlayerTheItemsAndRefuseTheConsole() {
        start();
        String inventory = run("/givecore", "/giveinjector", "inv");
        assertTrue(inventory.contains("DIAMOND_BLOCK x 1, name=" + GiveCoreCommand.CORE_NAME));
        assertTrue(inventory.contains("ITEM_FRAME x 1, name=" + GiveInjectorCommand.INJECTOR_NAME));
        // trim removes the line break after the message, so the console's line must match exactly.
        assertEquals("[console] §cOnly a player can use this command.", run("console /givecore").trim());
    }
}
