// Stand-in for org.bukkit.command.PluginCommand (not the real API): a command of plugin.yml, its
// permission and the executor its plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String name;
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("You lack the permission " + permission + " for /" + name);
            return false;
        }
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
