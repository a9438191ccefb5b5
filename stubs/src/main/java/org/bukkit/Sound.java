// Stand-in for org.bukkit.Sound (not the real API): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    AMBIENT_CAVE, ENTITY_GENERIC_EXPLODE
}
