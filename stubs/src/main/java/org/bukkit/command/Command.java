// Stand-in for org.bukkit.command.Command (not the real API): PluginCommand holds all that is used.
package org.bukkit.command;

public abstract class Command {
}
