/*
 * Drives the console to check that only items from /givecore and /giveinjector become marked and
 * recorded, and that breaking them clears the metadata and data.yml. It also checks that a reload
 * marks the saved positions again and drops an entry whose block is no longer there.
 */
package mc.iaiao.fusioncrafting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class CoreAndInjectorTest extends ConsoleTest {
    @Test
    void placingMarksAndRecordsOnlyTheGivenItemsAndBreakingUndoesIt() throws IOException {
        start();
        // The second diamond block and the plain frame hung on top of the gold block are controls
        // that must stay unmarked.
        run("/givecore", "place 0 63 8 up", "give DIAMOND_BLOCK 1", "place 5 63 8 up", "setblock 3 64 8 GOLD_BLOCK",
                "/giveinjector", "hold 0", "place 3 64 8 west", "give ITEM_FRAME 1", "place 3 64 8 up");
        assertTrue(run("look 0 64 8").contains("DIAMOND_BLOCK {isCore=[true]}"));
        assertFalse(run("look 5 64 8").contains("isCore"));
        // The frame hangs on the gold block's west face, so the entity sits in block 2 64 8 at x 3
        // − 0.03125.
        assertTrue(run("look 2 64 8").contains("ITEM_FRAME at 2.96875 64.5 8.5 {isInjector=[true]}"));
        assertTrue(run("look 3 65 8").contains("ITEM_FRAME at 3.5 65.03125 8.5 holding"));
        // Only the given items are listed; the plain diamond block and the plain frame add
        // nothing.
        assertTrue(dataYml().contains("savedCores:\n- world 0 64 8\nsavedInjectors:\n- world 2.96875 64.5 8.5\n"));

        run("break 0 64 8", "break 2 64 8");
        assertFalse(run("look 0 64 8").contains("isCore"));
        assertTrue(dataYml().contains("savedCores: []") && dataYml().contains("savedInjectors: []"));
    }

    @Test
    void reloadMarksTheSavedCoresAndInjectorsAgainAndDropsStaleOnes() throws IOException {
        start();
        // Stone replaces the second core at 5 64 8 without a break event, so its entry stays in
        // data.yml, stale until the reload.
        run("/givecore", "/givecore", "place 0 63 8 up", "place 5 63 8 up", "setblock 3 64 8 GOLD_BLOCK",
                "/giveinjector", "hold 0", "place 3 64 8 west", "setblock 5 64 8 STONE");
        run("reload");
        assertTrue(run("look 0 64 8").contains("DIAMOND_BLOCK {isCore=[true]}"));
        assertTrue(run("look 2 64 8").contains("{isInjector=[true]}"));
        assertFalse(run("look 5 64 8").contains("isCore"));
        // The stale "world 5 64 8" entry is gone, and the live core and injector are kept.
        assertTrue(dataYml().contains("savedCores:\n- world 0 64 8\nsavedInjectors:\n- world 2.96875 64.5 8.5\n"));
    }
}
