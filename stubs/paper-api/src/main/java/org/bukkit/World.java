// Stand-in for the Paper API (not served here): a world of blocks kept in memory. Every block that
// changes, every item and experience dropped and every sound played is printed.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final PrintStream out;
    private final Map<Block, Material> blocks = new HashMap<>();

    public World(String name, Environment environment, PrintStream out) {
        this.name = name;
        this.environment = environment;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Block block) {
        return blocks.getOrDefault(block, Material.AIR);
    }

    public void setType(Block block, Material type) {
        Material old = blocks.put(block, type);
        if (old == null) old = Material.AIR;
        if (old != type) {
            out.println(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + old + " -> " + type);
        }
    }

    /**
     * Sets a box of blocks without printing each one, and returns how many were set.
     */
    public int fill(int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
        int count = 0;
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    blocks.put(getBlockAt(x, y, z), type);
                    count++;
                }
            }
        }
        return count;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        out.println("Drop: " + item.getType() + " x" + item.getAmount() + at(location));
    }

    /**
     * Stand-in only: experience orbs worth the amount; none for 0.
     */
    public void dropExperience(Location location, int amount) {
        if (amount > 0) {
            out.println("Erfahrung: " + amount + at(location));
        }
    }

    private static String at(Location location) {
        return " bei " + (int) Math.floor(location.getX()) + " " + (int) Math.floor(location.getY()) + " " + (int) Math.floor(location.getZ());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("Sound: " + sound);
    }
}
