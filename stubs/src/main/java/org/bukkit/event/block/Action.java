// Stand-in for org.bukkit.event.block.Action (not the real API): the kind of click.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
