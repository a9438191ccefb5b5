/*
 * Writes a config.yml with four recipes, each breaking one rule, and captures the WARNING records
 * the server logger gets during startup. The test expects one warning per recipe, in the order the
 * config lists them.
 */
package mc.iaiao.fusioncrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class RecipeConfigTest extends ConsoleTest {
    @Test
    void eachInvalidRecipeIsReported() throws IOException {
        // The broken rules, in order: 3 faces; 4 faces with no back ingredients; six ingredients
        // on one side; a button that is plain stone.
        writeConfig("recipes:\n"
                + "  diamond: {faces: 3, base: DIAMOND}\n"
                + "  emerald: {faces: 4, base: DIAMOND, left: [DIAMOND], right: [DIAMOND], front: [DIAMOND]}\n"
                + "  gold_ingot: {faces: 2, base: DIAMOND, left: [AIR, AIR, AIR, AIR, AIR, DIAMOND]}\n"
                + "  iron_ingot: {faces: 2, button: STONE, base: DIAMOND}\n");
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Other levels are skipped, so info lines from startup do not break the list
                // comparison.
                if (record.getLevel() == Level.WARNING) warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // "Server" is the logger that Bukkit.getLogger returns here, and loggers are shared across
        // the JVM.
        Logger.getLogger("Server").addHandler(handler);
        try {
            start();
        } finally {
            Logger.getLogger("Server").removeHandler(handler);
        }
        assertEquals(List.of("Invalid faces count", "No front/back ingredients", "Too many ingredients, max 5", "Button material is invalid"), warnings);
    }
}
