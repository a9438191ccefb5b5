// Stand-in for org.bukkit.plugin.PluginManager (not the real API): loads and enables plug-ins (a
// plug-in after those it softdepends on), and hands events to their listeners, MONITOR last; a
// handler's exception is logged and the others still run.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {
        EventHandler annotation() {
            return method.getAnnotation(EventHandler.class);
        }
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Scans only the class's own declared methods; Bukkit also finds inherited public
        // handlers.
        for (Method method : listener.getClass().getDeclaredMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
    }

    public void callEvent(Event event) {
        List<Handler> called = new ArrayList<>(handlers);
        called.sort(Comparator.comparing(handler -> handler.annotation().priority()));
        // Runs matching handlers even on cancelled events, as this stub's EventHandler has no
        // ignoreCancelled.
        for (Handler handler : called)
            if (handler.method.getParameterTypes()[0].isInstance(event))
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause() == null ? e : e.getCause());
                }
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins)
            if (plugin.getName().equals(name)) return plugin;
        return null;
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    /**
     * The default that a loaded plug-in's plugin.yml declares for the permission, else "op".
     */
    @SuppressWarnings("unchecked")
    public String getPermissionDefault(String name) {
        // Not in the Bukkit API, which keeps declared permissions as Permission objects.
        for (JavaPlugin plugin : plugins) {
            Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) plugin.getDescription().get("permissions");
            if (declared != null && declared.get(name) != null)
                return String.valueOf(declared.get(name).getOrDefault("default", "op"));
        }
        return "op";
    }

    @SuppressWarnings("unchecked")
    public void loadPlugins(List<File> files) {
        List<JavaPlugin> waiting = new ArrayList<>();
        for (File file : files)
            try {
                waiting.add(JavaPlugin.load(file));
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not load " + file, e);
            }
        while (!waiting.isEmpty()) {
            // Only softdepend orders the plug-ins, with the first waiting one next in a cycle;
            // Bukkit also honours depend and loadbefore.
            JavaPlugin next = waiting.stream()
                    .filter(plugin -> waiting.stream().noneMatch(other -> ((List<String>) plugin.getDescription().getOrDefault("softdepend", List.of())).contains(other.getName())))
                    .findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            plugins.add(next);
        }
        for (JavaPlugin plugin : plugins)
            try {
                Bukkit.getLogger().info("Enabling " + plugin.getName());
                plugin.onEnable();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Error enabling " + plugin.getName(), e);
            }
    }

    /**
     * Disables the plug-ins, last enabled first, and forgets them and their listeners.
     */
    public void disablePlugins() {
        for (int i = plugins.size() - 1; i >= 0; i--)
            try {
                plugins.get(i).onDisable();
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Error disabling " + plugins.get(i).getName(), e);
            }
        plugins.clear();
        handlers.clear();
    }
}
