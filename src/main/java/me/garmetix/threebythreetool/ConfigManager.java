/*
 * Reads and writes the per-tool settings in the plugin's main config. Each accessor first looks up
 * the tool type the player has selected and maps it to a top-level section. Settings are therefore
 * shared by all players who pick the same tool and differ only by tool. Every setter writes its
 * value and saves the config file at once, and getters fall back to fixed defaults when a key is
 * absent.
 */
package me.garmetix.threebythreetool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ConfigManager {

    private final ThreeByThreeToolPlugin plugin;

    public ConfigManager(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    private FileConfiguration cfg() {
        return plugin.getConfig();
    }

    /**
     * Section name for each tool type; the axe lives under "axt". Because this is a switch
     * expression over the enum, a new ToolType constant will not compile until it gets a case here
     * and in the two default switches.
     */
    private String getPath(ToolType type) {
        return switch (type) {
            case AXE -> "axt";
            case PICKAXE -> "pickaxe";
            case SHOVEL -> "shovel";
            case HOE -> "hoe";
            case SHEARS -> "shears";
        };
    }

    private ToolType getSelectedTool(Player player) {
        return plugin.getToolSelectionManager().getSelectedTool(player);
    }

    //Material
    public Material getMaterial(Player player) {
        ToolType type = getSelectedTool(player);
        String path = getPath(type);

        try {
            // A stored name that is not a Material constant makes valueOf throw, and the tool's
            // default material is used instead, so an unknown name in the pickaxe section yields
            // WOODEN_PICKAXE.
            return Material.valueOf(cfg().getString(path + ".material", getDefaultMaterial(type)));
        } catch (Exception error) {
            return Material.valueOf(getDefaultMaterial(type));
        }
    }

    public void setMaterial(Player player, Material material) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".material", material.name());
        plugin.saveConfig();
    }

    //Size
    public int getSize(Player player) {
        String path = getPath(getSelectedTool(player));

        // Defaults to 3 when the section has no size.
        return cfg().getInt(path + ".size", 3);
    }

    public void setSize(Player player, int size) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".size", size);
        plugin.saveConfig();
    }

    //Name
    public String getName(Player player) {
        ToolType type = getSelectedTool(player);
        String path = getPath(type);

        return cfg().getString(path + ".name", getDefaultName(type));
    }

    public void setName(Player player, String name) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".name", name);
        plugin.saveConfig();
    }

    //Lore
    public List<String> getLore(Player player) {
        String path = getPath(getSelectedTool(player));

        // An absent key gives an empty list, so a tool with no lore set has no lore lines.
        return cfg().getStringList(path + ".lore");
    }

    public void setLore(Player player, List<String> lore) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".lore", lore);
        plugin.saveConfig();
    }

    //Repair Cost
    public int getRepairCost(Player player) {
        String path = getPath(getSelectedTool(player));

        return cfg().getInt(path + ".repair-cost", 0);
    }

    public void setRepairCost(Player player, int cost) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".repair-cost", cost);
        plugin.saveConfig();
    }

    //Auto Pickup
    public boolean isAutoPickup(Player player) {
        String path = getPath(getSelectedTool(player));

        return cfg().getBoolean(path + ".auto-pickup", false);
    }

    public void setAutoPickup(Player player, boolean enabled) {
        String path = getPath(getSelectedTool(player));

        cfg().set(path + ".auto-pickup", enabled);
        plugin.saveConfig();
    }

    //Welten
    public List<String> getDisabledWorlds(Player player) {
        String path = getPath(getSelectedTool(player));

        return cfg().getStringList(path + ".disabled-worlds");
    }

    public boolean isWorldEnabled(Player player, String worldName) {
        // A world counts as enabled unless the selected tool's disabled list names it; names must
        // match exactly.
        return !getDisabledWorlds(player).contains(worldName);
    }

    public void toggleWorld(Player player, String worldName) {
        String path = getPath(getSelectedTool(player));

        // Copied into an ArrayList so it can be changed before being written back.
        List<String> disabledWorlds = new ArrayList<>(cfg().getStringList(path + ".disabled-worlds"));

        // Toggles membership: a listed world is removed (first occurrence only), and any other is
        // added.
        if (disabledWorlds.contains(worldName)) {
            disabledWorlds.remove(worldName);
        } else {
            disabledWorlds.add(worldName);
        }

        cfg().set(path + ".disabled-worlds", disabledWorlds);
        plugin.saveConfig();
    }

    //Enchantmentlevel
    public int getEnchantmentLevel(Player player, String enchantment) {
        String path = getPath(getSelectedTool(player));

        // Levels are keyed by the enchantment's registry key, such as
        // pickaxe.enchantments.efficiency; an unset key reads as level 0.
        return cfg().getInt(path + ".enchantments." + enchantment, 0);
    }

    public void setEnchantmentLevel(Player player, String enchantment, int level) {
        String path = getPath(getSelectedTool(player));

        // Zero or negative removes the key instead of storing it, so the section only holds
        // enchantments with a level, and a removed one still reads back as 0.
        if (level <= 0) {
            cfg().set(path + ".enchantments." + enchantment, null);
        } else {
            cfg().set(path + ".enchantments." + enchantment, level);
        }

        plugin.saveConfig();
    }

    public void resetEnchantments(Player player) {
        String path = getPath(getSelectedTool(player));

        // Replaces the whole enchantments section with an empty map, dropping every level at once.
        cfg().set(path + ".enchantments", new LinkedHashMap<>());
        plugin.saveConfig();
    }

    //Default
    private String getDefaultMaterial(ToolType type) {
        return switch (type) {
            case AXE -> "WOODEN_AXE";
            case PICKAXE -> "WOODEN_PICKAXE";
            case SHOVEL -> "WOODEN_SHOVEL";
            case HOE -> "WOODEN_HOE";
            case SHEARS -> "SHEARS";
        };
    }

    /**
     * Default names use '&' color codes, the same form in which names typed in chat are stored.
     */
    private String getDefaultName(ToolType type) {
        return switch (type) {
            case AXE -> "&6&l3x3 Axt";
            case PICKAXE -> "&b&l3x3 Pickaxe";
            case SHOVEL -> "&e&l3x3 Schaufel";
            case HOE -> "&a&l3x3 Hacke";
            case SHEARS -> "&f&l3x3 Schere";
        };
    }
}
