// Stand-in for the Paper API (not served here): one place in a world; two blocks are equal when
// their world and place are equal.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    public Material getType() {
        return world.getType(this);
    }

    public void setType(Material type) {
        world.setType(this, type);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    /**
     * A block drops one item of its own material; air drops nothing.
     */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        return getType() == Material.AIR ? List.of() : List.of(new ItemStack(getType()));
    }

    /**
     * Stand-in only, for the server's break event: coal ore gives 2 experience (0 to 2 in vanilla,
     * fixed here so that runs repeat), every other block none.
     */
    public int getExperience() {
        return getType() == Material.COAL_ORE ? 2 : 0;
    }

    public boolean breakNaturally(ItemStack tool) {
        return breakNaturally(tool, false, false);
    }

    public boolean breakNaturally(ItemStack tool, boolean triggerEffect, boolean dropExperience) {
        if (getType() == Material.AIR) return false;
        Collection<ItemStack> drops = getDrops(tool, null);
        int experience = dropExperience ? getExperience() : 0;
        setType(Material.AIR);
        for (ItemStack drop : drops) {
            world.dropItemNaturally(getLocation(), drop);
        }
        world.dropExperience(getLocation(), experience);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block that && world == that.world && x == that.x && y == that.y && z == that.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }
}
