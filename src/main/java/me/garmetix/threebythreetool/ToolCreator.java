/*
 * Builds the plugin's tool items from the plugin configuration. createTool sends the axe to a
 * fixed "axt" section and other types through per-type section, material and name defaults, and
 * both routes end in createToolFromPath. That method reads the material, name, lore, size,
 * auto-pickup flag, disabled worlds, repair cost and enchantments under the section. It also
 * stores the size, type, auto-pickup flag and disabled worlds in the item's persistent data. All
 * text goes through format, which picks MiniMessage or '&' legacy parsing.
 */
package me.garmetix.threebythreetool;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataType;

public class ToolCreator {

    private final ThreeByThreeToolPlugin plugin;

    public ToolCreator(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * AXE goes through createAxe and every other type through the switch helpers; both routes give
     * AXE the same section, material and name.
     */
    public ItemStack createTool(ToolType type) {
        if (type == ToolType.AXE) return createAxe();
        return createConfiguredTool(type);
    }

    public ItemStack createAxe() {
        return createToolFromPath(ToolType.AXE, "axt", "WOODEN_AXE", "&6&l3x3 Axt");
    }

    private ItemStack createConfiguredTool(ToolType type) {
        String path = getConfigPath(type);
        return createToolFromPath(type, path, getDefaultMaterial(type), getDefaultName(type));
    }

    private ItemStack createToolFromPath(ToolType type, String path, String defaultMaterial, String defaultName) {
        FileConfiguration cfg = plugin.getConfig();

        Material material;
        try {
            // A missing key yields the default, and an unknown name makes valueOf throw, so the
            // catch falls back to the default, which must itself be a valid constant.
            material = Material.valueOf(cfg.getString(path + ".material", defaultMaterial));
        } catch (Exception ignored) {
            material = Material.valueOf(defaultMaterial);
        }

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Items such as AIR have no meta, so the bare item is returned without name, lore or data
        // tags.
        if (meta == null) return item;

        // Italic is switched off explicitly because item names and lore otherwise render italic in
        // the client.
        meta.displayName(format(cfg.getString(path + ".name", defaultName))
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        for (String line : cfg.getStringList(path + ".lore")) {
            lore.add(format(line).decoration(TextDecoration.ITALIC, false));
        }
        // A blank line separates the configured lore from the generated size, auto-pickup and
        // world lines.
        lore.add(Component.empty());

        // Size defaults to 3; for example, size 5 adds the "axe-size" message followed by " &e5x5"
        // and is also stored under axe_size.
        int size = cfg.getInt(path + ".size", 3);
        lore.add(format(plugin.getMessageManager().get("axe-size") + " &e" + size + "x" + size)
                .decoration(TextDecoration.ITALIC, false));

        boolean autoPickup = cfg.getBoolean(path + ".auto-pickup", false);
        if (autoPickup) {
            lore.add(format("&aAuto Pickup").decoration(TextDecoration.ITALIC, false));
        }

        List<String> disabledWorlds = cfg.getStringList(path + ".disabled-worlds");
        // This is null when no worlds are disabled or when every loaded world is disabled, and
        // then no world line is added.
        Component worldDisplay = getWorldDisplay(disabledWorlds);
        if (worldDisplay != null) lore.add(worldDisplay);

        meta.lore(lore);

        if (meta instanceof Repairable repairable) {
            repairable.setRepairCost(cfg.getInt(path + ".repair-cost", 0));
        }

        // The item records the settings that were read at creation time under plugin-namespaced
        // keys.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "axe_size"), PersistentDataType.INTEGER, size);
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "tool_type"), PersistentDataType.STRING, type.name());
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "auto_pickup"), PersistentDataType.BOOLEAN, autoPickup);
        // The names are joined with ';', so [world_nether, world_the_end] becomes
        // "world_nether;world_the_end", and an empty list stores an empty string.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "disabled_worlds"), PersistentDataType.STRING, String.join(";", disabledWorlds));

        ConfigurationSection enchants = cfg.getConfigurationSection(path + ".enchantments");
        if (enchants != null) {
            for (String ench : enchants.getKeys(false)) {
                // Keys are lower-cased and looked up in the minecraft namespace, so "Sharpness"
                // matches sharpness; unknown names are skipped.
                Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(ench.toLowerCase()));
                if (enchant == null) continue;
                int level = enchants.getInt(ench);
                // Levels of zero or below, including non-numeric values that getInt reads as 0,
                // are skipped; true allows levels above the normal maximum.
                if (level > 0) meta.addEnchant(enchant, level, true);
            }
        }

        // getItemMeta hands out a copy, so the changes only take effect once the meta is set back
        // on the item.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Lists the loaded worlds that are not disabled, in server order, each under its
     * world-display.<name> entry or raw name, separated by gray commas. For example, worlds world,
     * world_nether and world_the_end with world_nether disabled give "world, world_the_end".
     */
    private Component getWorldDisplay(List<String> disabledWorlds) {
        if (disabledWorlds == null || disabledWorlds.isEmpty()) return null;

        Component result = Component.empty();
        boolean first = true;
        for (World world : Bukkit.getWorlds()) {
            if (disabledWorlds.contains(world.getName())) continue;

            String displayName = plugin.getConfig().getString("world-display." + world.getName(), world.getName());
            if (!first) result = result.append(format("&7, ").decoration(TextDecoration.ITALIC, false));
            result = result.append(format(displayName).decoration(TextDecoration.ITALIC, false));
            first = false;
        }
        // first stays true when every world was skipped, so null signals that there is nothing to
        // show.
        return first ? null : result;
    }

    /**
     * The axe's section is "axt", matching the path hard-coded in createAxe.
     */
    private String getConfigPath(ToolType type) {
        return switch (type) {
            case AXE -> "axt";
            case PICKAXE -> "pickaxe";
            case SHOVEL -> "shovel";
            case HOE -> "hoe";
            case SHEARS -> "shears";
        };
    }

    private String getDefaultMaterial(ToolType type) {
        return switch (type) {
            case AXE -> "WOODEN_AXE";
            case PICKAXE -> "WOODEN_PICKAXE";
            case SHOVEL -> "WOODEN_SHOVEL";
            case HOE -> "WOODEN_HOE";
            case SHEARS -> "SHEARS";
        };
    }

    private String getDefaultName(ToolType type) {
        return switch (type) {
            case AXE -> "&6&l3x3 Axt";
            case PICKAXE -> "&b&l3x3 Pickaxe";
            case SHOVEL -> "&e&l3x3 Schaufel";
            case HOE -> "&a&l3x3 Hacke";
            case SHEARS -> "&f&l3x3 Schere";
        };
    }

    /**
     * Null becomes empty text, and legacy text accepts '&' codes plus hex colors in the repeated
     * '&x' form.
     */
    private Component format(String text) {
        if (text == null) text = "";
        if (usesMiniMessage(text)) {
            return MiniMessage.miniMessage().deserialize(text);
        }
        return LegacyComponentSerializer.builder()
                .character('&').hexColors().useUnusualXRepeatedCharacterHexFormat()
                .build().deserialize(text);
    }

    /**
     * Detection is a plain substring check against a fixed tag list, so text whose only tags are
     * missing from this list is parsed as legacy codes.
     */
    private boolean usesMiniMessage(String text) {
        return text.contains("<gradient:") || text.contains("<rainbow")
            || text.contains("<#") || text.contains("<bold>")
            || text.contains("<italic>") || text.contains("<underlined>")
            || text.contains("<strikethrough>") || text.contains("<red>")
            || text.contains("<green>") || text.contains("<blue>")
            || text.contains("<gold>") || text.contains("<gray>")
            || text.contains("<yellow>") || text.contains("<aqua>")
            || text.contains("<white>") || text.contains("<black>")
            || text.contains("<dark_red>") || text.contains("<dark_green>")
            || text.contains("<dark_blue>") || text.contains("<dark_aqua>")
            || text.contains("<dark_gray>") || text.contains("<dark_purple>")
            || text.contains("<light_purple>");
    }
}
