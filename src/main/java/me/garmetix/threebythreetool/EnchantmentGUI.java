/*
 * Builds the 54-slot enchantment menu for the player's selected tool, with one book per registered
 * enchantment showing its configured level. Each enchantment button carries its registry key in
 * the item's persistent data. getEnchantKey reads that key back, so the click listener can tell
 * which enchantment was clicked without parsing display text. The menu title comes from the
 * message file, and clicks are matched against that same title.
 */
package me.garmetix.threebythreetool;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class EnchantmentGUI {

    private final ThreeByThreeToolPlugin plugin;
    private final NamespacedKey enchantKey;

    public EnchantmentGUI(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
        // Key under which button items store the enchantment key, namespaced to this plugin.
        this.enchantKey = new NamespacedKey(plugin, "enchant_key");
    }

    public void openEnchantmentMenu(Player player) {
        Inventory inv = Bukkit.createInventory(
                null,
                54,
                plugin.getMessageManager().getEnchantGui("title")
        );

        int slot = 0;

        //Liste
        for (Enchantment enchantment : Registry.ENCHANTMENT) {
            String key = enchantment.getKey().getKey();

            int level = plugin.getConfigManager().getEnchantmentLevel(player, key);

            // An enchanted book marks an enchantment with a level above 0.
            Material icon = level > 0 ? Material.ENCHANTED_BOOK : Material.BOOK;

            inv.setItem(slot, createEnchantButton(
                    icon,
                    "§e" + plugin.getMessageManager().getEnchantmentName(key),
                    key,
                    "",
                    plugin.getMessageManager().getEnchantGui("level"),
                    "§e" + level,
                    "",
                    plugin.getMessageManager().getEnchantGui("edit")
            ));

            slot++;

            // Only slots 0 to 44 hold enchantments, keeping the bottom row free for the back
            // button at 49 and reset at 53; registry entries past the 45th are not shown.
            if (slot >= 45) {
                break;
            }
        }

        inv.setItem(49, createButton(Material.BARRIER, plugin.getMessageManager().getGui("back")));

        inv.setItem(53, createButton(Material.REDSTONE_BLOCK, plugin.getMessageManager().getEnchantGui("reset")));

        player.openInventory(inv);
    }

    public String getEnchantKey(ItemStack item) {
        // Returns null for empty slots, for items without meta and for items with no stored key,
        // such as the back and reset buttons.
        if (item == null || !item.hasItemMeta()) {
            return null;
        }

        return item.getItemMeta()
                .getPersistentDataContainer()
                .get(enchantKey, PersistentDataType.STRING);
    }

    private ItemStack createEnchantButton(Material material, String name, String enchantmentKey, String... lore) {
        ItemStack item = createButton(material, name, lore);
        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return item;
        }

        meta.getPersistentDataContainer().set(enchantKey, PersistentDataType.STRING, enchantmentKey);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createButton(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta == null) {
            return item;
        }

        meta.setDisplayName(name);

        // Lore is only set when lines are given, so plain buttons carry no lore.
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }

        item.setItemMeta(meta);
        return item;
    }
}
