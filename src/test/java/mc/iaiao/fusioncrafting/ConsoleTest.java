package mc.iaiao.fusioncrafting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mc.iaiao.fusioncrafting.commands.GiveInjectorCommand;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/**
 * Starts the stand-in server with the plug-in as its plugin.yml loads it, and drives it through
 * the console's actions. Structures have the core at 0 64 8 with the button on its north face.
 */
abstract class ConsoleTest {
    static final int LEFT = 0, RIGHT = 1, FRONT = 2, BACK = 3, TOP = 4, BOTTOM = 5;
    /**
     * The injectors of each side as offsets from the core, in Crafter's order 1 to 5.
     */
    private static final int[][][] SPOTS = {
            {{2, 1, 0}, {2, 0, 1}, {2, 0, 0}, {2, 0, -1}, {2, -1, 0}},
            {{-2, 1, 0}, {-2, 0, 1}, {-2, 0, 0}, {-2, 0, -1}, {-2, -1, 0}},
            {{0, 1, 2}, {-1, 0, 2}, {0, 0, 2}, {1, 0, 2}, {0, -1, 2}},
            {{0, 1, -2}, {-1, 0, -2}, {0, 0, -2}, {1, 0, -2}, {0, -1, -2}},
            {{0, 2, 1}, {-1, 2, 0}, {0, 2, 0}, {1, 2, 0}, {0, 2, -1}},
            {{0, -2, 1}, {-1, -2, 0}, {0, -2, 0}, {1, -2, 0}, {0, -2, -1}}};
    /**
     * Each side's way out from the core, where its injector bases lie, and the face of the base
     * that its injectors hang on.
     */
    private static final int[][] OUT = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, 1, 0}, {0, -1, 0}};
    private static final String[] HANG = {"west", "east", "north", "south", "down", "up"};

    @TempDir
    File root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    void start(String... otherPlugins) {
        List<File> plugins = new ArrayList<>(List.of(new File("target/classes")));
        for (String plugin : otherPlugins) plugins.add(new File(plugin));
        console = new Console(root, new PrintStream(output, true, StandardCharsets.UTF_8), plugins);
    }

    /**
     * Writes the plug-in's config.yml before the start, so that onEnable keeps it.
     */
    void writeConfig(String yaml) throws IOException {
        File config = new File(root, "plugins/FusionCrafting/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), yaml);
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) console.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    FusionCrafting plugin() {
        return (FusionCrafting) Bukkit.getPluginManager().getPlugin("FusionCrafting");
    }

    String dataYml() throws IOException {
        return Files.readString(new File(root, "plugins/FusionCrafting/data.yml").toPath());
    }

    /**
     * A core with an empty base frame on top, a button, and empty injectors on the first faces
     * sides, hung on bases of the given block.
     */
    void build(int faces, String injectorBase, String button) {
        run("/givecore", "place 0 63 8 up", "give ITEM_FRAME 1", "place 0 64 8 up", "give " + button + " 1", "place 0 64 8 north",
                "give ITEM_FRAME 30 " + GiveInjectorCommand.INJECTOR_NAME);
        for (int side = 0; side < faces; side++)
            for (int[] spot : SPOTS[side])
                run("setblock " + at(spot, OUT[side]) + " " + injectorBase, "place " + at(spot, OUT[side]) + " " + HANG[side]);
    }

    static String injectorBase(int side, int injector) {
        return at(SPOTS[side][injector - 1], OUT[side]);
    }

    /**
     * Puts one of each item (a material, or "MATERIAL 1 display name"), in injector order, into the
     * side's frames; null leaves a frame empty.
     */
    void fill(int side, String... items) {
        for (int i = 0; i < items.length; i++)
            if (items[i] != null) run("give " + items[i], "click " + at(SPOTS[side][i], new int[3]));
    }

    void base(String item) {
        run("give " + item, "click 0 65 8");
    }

    String pressButton() {
        return run("click 0 64 7");
    }

    private static String at(int[] spot, int[] out) {
        return (spot[0] + out[0]) + " " + (64 + spot[1] + out[1]) + " " + (8 + spot[2] + out[2]);
    }
}
