// Stand-in for org.bukkit.event.HandlerList (not the real API): events keep one as the API asks; the
// stand-in PluginManager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
