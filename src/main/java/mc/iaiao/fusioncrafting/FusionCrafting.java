/*
 * Plugin entry point that, on enable, registers the two give commands and five listeners, builds
 * FusionRecipe objects from the recipes section of config.yml, and then reloads and prunes the
 * saved core and injector positions kept in data.yml. Recipe results and ingredients can come from
 * the MyItems plugin through reflection, with Bukkit Material names as the fallback. The recipe
 * list and the data.yml configuration are shared with other code through getRecipes and
 * getDataConfiguration. The configuration is only assigned inside onEnable, so it is null before
 * then. Data is written at the end of onEnable and again on disable.
 */
package mc.iaiao.fusioncrafting;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mc.iaiao.fusioncrafting.commands.GiveCoreCommand;
import mc.iaiao.fusioncrafting.commands.GiveInjectorCommand;
import mc.iaiao.fusioncrafting.listeners.CoreListener;
import mc.iaiao.fusioncrafting.listeners.FusionCraftEndListener;
import mc.iaiao.fusioncrafting.listeners.FusionCraftStartListener;
import mc.iaiao.fusioncrafting.listeners.InjectorListener;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class FusionCrafting extends JavaPlugin {
    /**
     * Registered recipes in load order. removeRecipe replaces the whole list, so callers should
     * read it again through getRecipes rather than keep an old reference.
     */
    private List<FusionRecipe> recipes = new ArrayList<>();

    public void registerRecipe(FusionRecipe recipe) {
        recipes.add(recipe);
    }

    /**
     * Copies every recipe except those equal to the argument into a fresh list and swaps that list
     * in, so a list handed out earlier by getRecipes is left unchanged. FusionRecipe does not
     * override equals, so matching is by identity and every reference to that same object is
     * dropped.
     */
    public void removeRecipe(FusionRecipe recipe) {
        List<FusionRecipe> oldRecipes = this.getRecipes();
        List<FusionRecipe> newRecipes = new ArrayList<>();
        for (FusionRecipe fusionRecipe : oldRecipes)
            if (!fusionRecipe.equals(recipe))
                newRecipes.add(fusionRecipe);
        recipes = newRecipes;
    }

    public List<FusionRecipe> getRecipes() {
        return recipes;
    }

    /**
     * Resolved when the plugin object is constructed; points at data.yml inside the plugin's data
     * folder, which stores core and injector positions.
     */
    private File dataConfigurationFile = new File(getDataFolder() + File.separator + "data.yml");
    private YamlConfiguration dataConfiguration;

    public YamlConfiguration getDataConfiguration() {
        return dataConfiguration;
    }

    /**
     * Write failures are only printed, so a failed save leaves the file as it was and does not
     * stop the caller.
     */
    public void saveDataConfiguration() {
        try {
            dataConfiguration.save(dataConfigurationFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnable() {
        // Create the default config
        saveDefaultConfig();

        // Register commands
        getCommand("giveinjector").setExecutor(new GiveInjectorCommand(this));
        getCommand("givecore").setExecutor(new GiveCoreCommand(this));

        // Register Listeners
        getServer().getPluginManager().registerEvents(new InjectorListener(this), this);
        getServer().getPluginManager().registerEvents(new CoreListener(this), this);
        getServer().getPluginManager().registerEvents(new Crafter(this), this);
        getServer().getPluginManager().registerEvents(new FusionCraftStartListener(this), this);
        getServer().getPluginManager().registerEvents(new FusionCraftEndListener(), this);

        // Load recipes from config
        ConfigurationSection recipes = getConfig().getConfigurationSection("recipes");
        // getPlugin returns null when no plugin of that name is installed; only its presence is
        // checked, not whether it is enabled.
        Plugin myItemsPlugin = getServer().getPluginManager().getPlugin("MyItems");
        boolean myItemsEnabled = false;
        if (myItemsPlugin != null)
            myItemsEnabled = true;
        Method getItemStack = null;
        Method getItems = null;
        if (myItemsEnabled) {
            try {
                Method[] methods = myItemsPlugin.getClass().getMethods();
                // Scanning stops at the first method named getItemStack. getItems is looked up
                // first, since getMethods returns the methods in no set order.
                getItems = myItemsPlugin.getClass().getMethod("getItems");
                for (Method method : methods) {
                    if (method.getName().equals("getItemStack")) {
                        getItemStack = method;
                        break;
                    }
                }
                getItemStack.setAccessible(true);
                getItems.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Each top-level key under recipes names the result item and holds that recipe's settings.
        for (String resultName : recipes.getKeys(false)) {
            // The result starts as AIR and stays AIR unless MyItems knows the key. AIR then
            // triggers the fallback to a vanilla material; for example, key diamond_sword becomes
            // Material.DIAMOND_SWORD after upper-casing.
            ItemStack result = new ItemStack(Material.AIR);
            if (myItemsEnabled)
                try {
                    // The map from getItems serves only as a membership check on the key before
                    // the real stack is fetched by name.
                    HashMap map = (HashMap) getItems.invoke(myItemsPlugin);
                    if (map.containsKey(resultName)) {
                        result = (ItemStack) getItemStack.invoke(myItemsPlugin, resultName);
                    }
                } catch (InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            if (result.getType().equals(Material.AIR))
                result = new ItemStack(Material.valueOf(resultName.toUpperCase()));
            ConfigurationSection recipe = recipes.getConfigurationSection(resultName);
            // A null button or injector base means no restriction. Both leaving the key out and
            // writing ANY, in any letter case, produce it.
            Material button = null;
            if (recipe.contains("button"))
                if (!(recipe.getString("button").toUpperCase().equals("ANY")))
                    button = Material.valueOf(recipe.getString("button").toUpperCase());
            Material injectorBaseMaterial = null;
            if (recipe.contains("injector-base"))
                if (!(recipe.getString("injector-base").toUpperCase().equals("ANY")))
                    injectorBaseMaterial = Material.valueOf(recipe.getString("injector-base").toUpperCase());
            List<ItemStack> left = new ArrayList<>();
            List<ItemStack> right = new ArrayList<>();
            List<ItemStack> front = new ArrayList<>();
            List<ItemStack> back = new ArrayList<>();
            List<ItemStack> top = new ArrayList<>();
            List<ItemStack> bottom = new ArrayList<>();
            // Every side's list is read the same way. Entries starting with myitems: in any case
            // are fetched from MyItems with the 8-character prefix stripped, so MyItems:ruby asks
            // for ruby. Other entries go to Material.valueOf unchanged, so they must already be
            // exact upper-case enum names.
            for (String material : recipe.getStringList("left")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                left.add(item);
            }
            for (String material : recipe.getStringList("right")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                right.add(item);
            }
            for (String material : recipe.getStringList("front")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                front.add(item);
            }
            for (String material : recipe.getStringList("back")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                back.add(item);
            }
            for (String material : recipe.getStringList("top")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                top.add(item);
            }
            for (String material : recipe.getStringList("bottom")) {
                ItemStack item = new ItemStack(Material.AIR);
                if (material.toLowerCase().startsWith("myitems:"))
                    try {
                        item = (ItemStack) getItemStack.invoke(myItemsPlugin, material.substring(8));
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                else
                    item = new ItemStack(Material.valueOf(material));
                bottom.add(item);
            }
            // Empty front and back lists become null, which FusionRecipe treats as absent and
            // rejects when faces is 4 or 6; top and bottom stay as empty lists.
            if (front.size() == 0)
                front = null;
            if (back.size() == 0)
                back = null;
            // A missing shaped key reads as false, and a missing faces key reads as 0, which
            // FusionRecipe logs as an invalid faces count. The base is not upper-cased, so it must
            // be written as the exact enum name.
            Boolean shaped = recipe.getBoolean("shaped");
            ItemStack base = new ItemStack(Material.valueOf(recipe.getString("base")));
            int faces = recipe.getInt("faces");
            this.registerRecipe(new FusionRecipe(faces, button, injectorBaseMaterial, shaped, base, result, left, right, front, back, top, bottom));
        }

        // Load saved core and injector locations, check if they're valid
        dataConfiguration = YamlConfiguration.loadConfiguration(dataConfigurationFile);

        if (!dataConfiguration.contains("savedCores")) {
            dataConfiguration.set("savedCores", new ArrayList<>());
        }
        if (!dataConfiguration.contains("savedInjectors")) {
            dataConfiguration.set("savedInjectors", new ArrayList<>());
        }
        saveDataConfiguration();

        List<String> savedCores = dataConfiguration.getStringList("savedCores");
        List<String> newCores = new ArrayList<>();
        // Entries are stored as world name, x, y and z separated by single spaces. An entry is
        // kept only if its world is loaded and the block there is still a diamond block; any other
        // entry is dropped from the saved list. The isCore metadata lives only in memory, so it
        // has to be reattached on every enable.
        for (String s : savedCores) {
            String[] savedData = s.split(" ");
            World world = Bukkit.getWorld(savedData[0]);
            if (world == null) continue;
            double x = Double.parseDouble(savedData[1]);
            double y = Double.parseDouble(savedData[2]);
            double z = Double.parseDouble(savedData[3]);
            Location loc = new Location(world, x, y, z);
            Block fusionCore = loc.getBlock();
            if (fusionCore.getType().equals(Material.DIAMOND_BLOCK)) {
                fusionCore.setMetadata("isCore", new FixedMetadataValue(this, true));
                newCores.add(s);
            }
        }
        dataConfiguration.set("savedCores", newCores);

        List<String> savedInjectors = dataConfiguration.getStringList("savedInjectors");
        List<String> newInjectors = new ArrayList<>();
        for (String s : savedInjectors) {
            String[] savedData = s.split(" ");
            World world = Bukkit.getWorld(savedData[0]);
            if (world == null) continue;
            double x = Double.parseDouble(savedData[1]);
            double y = Double.parseDouble(savedData[2]);
            double z = Double.parseDouble(savedData[3]);
            Location loc = new Location(world, x, y, z);
            // getChunkAt loads the chunk if needed, so its entities can be searched for an item
            // frame at the exact saved position.
            Chunk chunk = world.getChunkAt(loc);
            for (Entity entity : chunk.getEntities()) {
                if (entity.getType().equals(EntityType.ITEM_FRAME)) {
                    // The frame's position is copied without yaw and pitch because Location.equals
                    // also compares those, and the saved location has them at zero. Comparing the
                    // entity's own location would fail whenever the frame's yaw or pitch is
                    // non-zero.
                    Location frameLocation = new Location(world, entity.getLocation().getX(), entity.getLocation().getY(), entity.getLocation().getZ());
                    if (loc.equals(frameLocation)) {
                        entity.setMetadata("isInjector", new FixedMetadataValue(this, true));
                        // One entry is added per matching frame; an entry with no frame at its
                        // position is dropped.
                        newInjectors.add(s);
                    }
                }
            }
        }
        dataConfiguration.set("savedInjectors", newInjectors);

        // Writes the pruned lists, so stale positions do not survive a restart.
        saveDataConfiguration();

        getLogger().info("Done!");
    }

    @Override
    public void onDisable() {
        // Persists any changes made to the data configuration since the last save.
        saveDataConfiguration();
    }
}
