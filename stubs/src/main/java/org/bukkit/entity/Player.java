// Stand-in for org.bukkit.entity.Player (not the real API): an operator whose messages print at once
// and whose particles and sounds are summed until the console reads them.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<String, Integer> effects = new TreeMap<>();

    public Player(Location location, PrintStream out) {
        super(EntityType.PLAYER, location);
        this.out = out;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    /**
     * A permission set with the console's perm wins; else the default that a plug-in declares, where
     * "op" holds, as the player is an operator.
     */
    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name);
        if (set != null) return set;
        String declared = Bukkit.getPluginManager().getPermissionDefault(name);
        return declared.equals("true") || declared.equals("op");
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name, value);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        effects.merge(particle.name(), count, Integer::sum);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.merge(sound.name(), 1, Integer::sum);
    }

    public void stopSound(Sound sound) {
        effects.merge("stop " + sound.name(), 1, Integer::sum);
    }

    /**
     * The particles and sounds received since the last call, as NAME=count.
     */
    public Map<String, Integer> takeEffects() {
        Map<String, Integer> taken = new TreeMap<>(effects);
        effects.clear();
        return taken;
    }
}
