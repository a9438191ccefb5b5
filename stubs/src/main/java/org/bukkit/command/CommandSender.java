// Stand-in for org.bukkit.command.CommandSender (not the real API): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
