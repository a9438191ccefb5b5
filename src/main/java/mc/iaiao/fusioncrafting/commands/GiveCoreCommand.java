/*
 * Gives a player who runs the command one diamond block named CORE_NAME, and any other sender gets
 * the configured players-only message. That display name is all that lets CoreListener tell a core
 * from a plain diamond block.
 */
package mc.iaiao.fusioncrafting.commands;

import mc.iaiao.fusioncrafting.FusionCrafting;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Gives the player one fusion core: a diamond block that CoreListener knows by its display name.
 */
public class GiveCoreCommand implements CommandExecutor {
    /**
     * CoreListener compares names with equals, so the leading § colour code is part of the name
     * that must match.
     */
    public static final String CORE_NAME = "§bFusion Core";
    private FusionCrafting plugin;

    public GiveCoreCommand(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Config text writes colour codes with &, and swapping them for § gives the "§cOnly a
            // player can use this command." line that StartTest expects.
            sender.sendMessage(plugin.getConfig().getString("messages.players-only").replace('&', '§'));
            // Both branches return true, so Bukkit never adds the command's usage text.
            return true;
        }
        ItemStack core = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta meta = core.getItemMeta();
        meta.setDisplayName(CORE_NAME);
        core.setItemMeta(meta);
        ((Player) sender).getInventory().addItem(core);
        return true;
    }
}
