// Stand-in for org.bukkit.metadata.Metadatable (not the real API): values kept under a key, one a plug-in.
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * An abstract class here, whereas in Bukkit Metadatable is an interface.
 */
public abstract class Metadatable {
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>()));
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) values.removeIf(value -> value.getOwningPlugin() == owningPlugin);
        if (values != null && values.isEmpty()) metadata.remove(key);
    }

    /**
     * Not part of Bukkit's Metadatable.
     */
    public void clearMetadata() {
        metadata.clear();
    }

    @Override
    public String toString() {
        return metadata.isEmpty() ? "" : " " + metadata;
    }
}
