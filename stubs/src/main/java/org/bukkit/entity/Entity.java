// Stand-in for org.bukkit.entity.Entity (not the real API): an entity joins its world's list when made
// and moves by its velocity each tick.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public abstract class Entity extends Metadatable {
    private final EntityType type;
    private final Location location;
    private Vector velocity = new Vector(0, 0, 0);

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        getWorld().getEntities().add(this);
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = getWorld().getNearbyEntities(location, x, y, z);
        nearby.remove(this);
        return nearby;
    }

    /**
     * Not in the Bukkit API: moves by the velocity alone, with none of the gravity or drag a
     * server applies.
     */
    public void tick() {
        location.add(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    @Override
    public String toString() {
        return type + " at " + location + super.toString();
    }
}
