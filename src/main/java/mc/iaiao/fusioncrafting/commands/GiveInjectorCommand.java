/*
 * Gives a player who runs the command one item frame named INJECTOR_NAME, and refuses other
 * senders with the configured players-only message. InjectorListener looks only at this display
 * name on the item in the main hand when a frame is hung, so the name is what makes a frame an
 * injector.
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
 * Gives the player one fusion injector: an item frame that InjectorListener knows by its display name.
 */
public class GiveInjectorCommand implements CommandExecutor {
    /**
     * Must match exactly, colour code included, since InjectorListener tests it with equals.
     */
    public static final String INJECTOR_NAME = "§bFusion Injector";
    private FusionCrafting plugin;

    public GiveInjectorCommand(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // The same & to § swap as in GiveCoreCommand, on the same config key.
            sender.sendMessage(plugin.getConfig().getString("messages.players-only").replace('&', '§'));
            return true;
        }
        // A plain item frame; the renamed meta set below is the only difference from one taken
        // from the creative menu.
        ItemStack injector = new ItemStack(Material.ITEM_FRAME);
        ItemMeta meta = injector.getItemMeta();
        meta.setDisplayName(INJECTOR_NAME);
        injector.setItemMeta(meta);
        ((Player) sender).getInventory().addItem(injector);
        return true;
    }
}
