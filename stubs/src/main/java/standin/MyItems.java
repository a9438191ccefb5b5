// Stand-in for the optional MyItems plug-in (not the real one): the two members FusionCrafting reaches
// by reflection, over items read from its own config.yml (name: material, display name).
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MyItems extends JavaPlugin {
    private final HashMap<String, ItemStack> items = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        ConfigurationSection section = getConfig().getConfigurationSection("items");
        for (String name : section.getKeys(false)) {
            ItemStack item = new ItemStack(Material.valueOf(section.getString(name + ".material")));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(section.getString(name + ".name"));
            item.setItemMeta(meta);
            items.put(name, item);
        }
    }

    public HashMap<String, ItemStack> getItems() {
        return items;
    }

    public ItemStack getItemStack(String name) {
        return items.get(name);
    }
}
