// Stand-in for org.bukkit.plugin.Plugin (not the real API): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
