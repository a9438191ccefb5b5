// Stand-in for org.bukkit.command.CommandExecutor (not the real API): runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
