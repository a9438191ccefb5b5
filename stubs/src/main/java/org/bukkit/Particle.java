// Stand-in for org.bukkit.Particle (not the real API): the particles the plug-in shows.
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY, DRAGON_BREATH, SPELL_INSTANT, CRIT_MAGIC, CRIT, TOTEM, SPELL_WITCH, EXPLOSION_LARGE
}
