// Stand-in for org.bukkit.plugin.java.JavaPlugin (not the real API): a plug-in loaded from a jar or
// folder holding its plugin.yml; its data folder is plugins/<name>/, set before the subclass's
// fields are, and getConfig() reads config.yml there with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static Map<String, Object> loadingDescription;
    private static URLClassLoader loadingClassLoader;

    private final Map<String, Object> description = loadingDescription;
    private final URLClassLoader classLoader = loadingClassLoader;
    private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), getName());
    private YamlConfiguration config;

    /**
     * Reads plugin.yml from the jar or folder and makes its main class.
     */
    public static JavaPlugin load(File file) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        // With no config.yml in the jar, findResource gives null and this line throws
        // NullPointerException, where Bukkit's saveResource throws IllegalArgumentException.
        URL pluginYml = classLoader.findResource("plugin.yml");
        if (pluginYml == null) throw new FileNotFoundException("No plugin.yml in " + file);
        try (InputStream in = pluginYml.openStream()) {
            loadingDescription = new Yaml().load(in);
        }
        loadingClassLoader = classLoader;
        return (JavaPlugin) classLoader.loadClass((String) loadingDescription.get("main")).getDeclaredConstructor().newInstance();
    }

    @Override
    public String getName() {
        return (String) description.get("name");
    }

    public Map<String, Object> getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        // A plain java.util.logging logger named after the plug-in; Bukkit's JavaPlugin.getLogger
        // gives a PluginLogger that puts the plug-in's name in front of each message.
        return Logger.getLogger(getName());
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = classLoader.findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            URL defaults = classLoader.findResource("config.yml");
            if (defaults != null)
                try (InputStreamReader reader = new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8)) {
                    config.setDefaults(YamlConfiguration.loadConfiguration(reader));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
        }
        return config;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
