/*
 * Handles clicks in the enchantment menu, telling buttons apart by item type for back and reset
 * and by the stored enchantment key for the books. A book click reads the current level from the
 * config, changes it, writes it back and reopens the menu so icons and lore show the new level.
 */
package me.garmetix.threebythreetool;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class EnchantmentListener implements Listener {

    private final ThreeByThreeToolPlugin plugin;

    public EnchantmentListener(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(plugin.getMessageManager().getEnchantGui("title"))) {
            return;
        }

        // Cancelled before any other check, so no item can be taken or moved in either inventory
        // while this menu is open.
        event.setCancelled(true);

        // Items of the player's own inventory below the menu are no buttons.
        if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
            return;
        }

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (event.getCurrentItem() == null) {
            return;
        }

        if (event.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        //Zurück
        if (event.getCurrentItem().getType() == Material.BARRIER) {
            plugin.getGuiManager().openMainMenu(player);
            return;
        }

        //Reset
        if (event.getCurrentItem().getType() == Material.REDSTONE_BLOCK) {
            plugin.getConfigManager().resetEnchantments(player);
            player.sendMessage(plugin.getMessageManager().get("enchant-reset"));
            plugin.getEnchantmentGUI().openEnchantmentMenu(player);
            return;
        }

        String enchantKey = plugin.getEnchantmentGUI().getEnchantKey(event.getCurrentItem());

        if (enchantKey == null) {
            return;
        }

        int level = plugin.getConfigManager().getEnchantmentLevel(player, enchantKey);

        // Left adds and right subtracts, 10 with shift and 1 without; for example, level 3 with
        // shift-right gives -7, which is clamped to 0 and so removes the entry. There is no upper
        // bound.
        if (event.isLeftClick()) {
            if (event.isShiftClick()) {
                level += 10;
            } else {
                level += 1;
            }
        }

        if (event.isRightClick()) {
            if (event.isShiftClick()) {
                level -= 10;
            } else {
                level -= 1;
            }
        }

        if (level < 0) {
            level = 0;
        }

        // A click that is neither left nor right leaves the level unchanged but still saves it and
        // sends the message.
        plugin.getConfigManager().setEnchantmentLevel(player, enchantKey, level);

        player.sendMessage(plugin.getMessageManager().get(
                "enchant-level",
                "%enchant%", enchantKey,
                "%level%", String.valueOf(level)
        ));

        plugin.getEnchantmentGUI().openEnchantmentMenu(player);
    }
}
