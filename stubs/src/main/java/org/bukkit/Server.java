// Stand-in for the Bukkit server (not the real API): one world, one player (an operator), plug-ins loaded
// from the given jars or folders, commands from their plugin.yml, and ticks advanced by hand.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File pluginsFolder;
    private final List<File> pluginFiles;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final World world = new World("world");
    private final Player player;

    public Server(File root, PrintStream out, List<File> pluginFiles) {
        this.pluginsFolder = new File(root, "plugins");
        this.pluginFiles = pluginFiles;
        Bukkit.setServer(this);
        player = new Player(new Location(world, 0, 64, 0), out);
        pluginManager.loadPlugins(pluginFiles);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Commands come from the "commands" section of the loaded plug-ins' plugin.yml.
     */
    @SuppressWarnings("unchecked")
    public PluginCommand getPluginCommand(String name) {
        if (!commands.containsKey(name))
            for (Plugin plugin : pluginManager.getPlugins()) {
                Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) ((JavaPlugin) plugin).getDescription().get("commands");
                if (declared != null && declared.containsKey(name))
                    commands.put(name, new PluginCommand(name, (String) declared.get(name).get("permission")));
            }
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * One game tick: due scheduler tasks run first, then entities move by their velocity.
     */
    public void tick() {
        scheduler.tick();
        for (Entity entity : world.getEntities().toArray(new Entity[0]))
            entity.tick();
    }

    /**
     * As a server's reload: the plug-ins are disabled, their tasks, commands and metadata dropped,
     * then they are loaded anew from the same files and enabled.
     */
    public void reload() {
        shutdown();
        scheduler.cancelTasks();
        commands.clear();
        world.clearMetadata();
        pluginManager.loadPlugins(pluginFiles);
    }

    public void shutdown() {
        pluginManager.disablePlugins();
    }
}
