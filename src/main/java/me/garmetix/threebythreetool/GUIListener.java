/*
 * Routes inventory clicks for the tool selection, main, material, size, repair cost and world
 * menus, recognising each menu by its view title. Two titles are fixed strings and the rest come
 * from the message file, so a title must match the text the menu was opened with. Every click in a
 * recognised menu is cancelled so items stay put. Buttons are then found by raw slot in the
 * selection and main menus, and by item type or display name in the others. Most actions save a
 * setting for the player's selected tool and reopen a menu to show it.
 */
package me.garmetix.threebythreetool;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {

    private final ThreeByThreeToolPlugin plugin;

    public GUIListener(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (event.getCurrentItem() == null) {
            return;
        }

        if (event.getCurrentItem().getType() == Material.AIR) {
            return;
        }

        String title = event.getView().getTitle();

        if (title.equals("§6§lWerkzeug auswählen")) {
            event.setCancelled(true);

            // Raw slots 10 to 14 pick, in order, axe, pickaxe, shovel, hoe and shears; the choice
            // is stored before the main menu opens, so the menu shows that tool's settings.
            switch (event.getRawSlot()) {
                case 10 -> {
                    plugin.getToolSelectionManager().setSelectedTool(player, ToolType.AXE);
                    plugin.getGuiManager().openMainMenu(player);
                }
                case 11 -> {
                    plugin.getToolSelectionManager().setSelectedTool(player, ToolType.PICKAXE);
                    plugin.getGuiManager().openMainMenu(player);
                }
                case 12 -> {
                    plugin.getToolSelectionManager().setSelectedTool(player, ToolType.SHOVEL);
                    plugin.getGuiManager().openMainMenu(player);
                }
                case 13 -> {
                    plugin.getToolSelectionManager().setSelectedTool(player, ToolType.HOE);
                    plugin.getGuiManager().openMainMenu(player);
                }
                case 14 -> {
                    plugin.getToolSelectionManager().setSelectedTool(player, ToolType.SHEARS);
                    plugin.getGuiManager().openMainMenu(player);
                }
            }

            return;
        }

        if (title.equals(plugin.getMessageManager().getGui("main-title"))) {
            event.setCancelled(true);

            // Main menu slots: 10 material, 11 name, 12 lore, 14 size, 15 repair cost, 16
            // enchantments, 22 receive the tool, 23 auto pickup, 24 worlds.
            switch (event.getRawSlot()) {
                case 10 -> {
                    plugin.getGuiManager().openMaterialMenu(player);
                }
                case 11 -> {
                    // The inventory is closed so the player can type, and ChatInputListener takes
                    // the next chat message as the name.
                    player.closeInventory();
                    player.sendMessage(plugin.getMessageManager().get("name-input"));
                    player.sendMessage(plugin.getMessageManager().get("name-color-info"));
                    plugin.getChatInputListener().waitForName(player);
                }
                case 12 -> {
                    player.closeInventory();
                    player.sendMessage(plugin.getMessageManager().get("lore-input"));
                    player.sendMessage(plugin.getMessageManager().get("lore-info"));
                    player.sendMessage(plugin.getMessageManager().get("lore-example"));
                    plugin.getChatInputListener().waitForLore(player);
                }
                case 14 -> {
                    plugin.getGuiManager().openSizeMenu(player);
                }
                case 15 -> {
                    plugin.getGuiManager().openRepairCostMenu(player);
                }
                case 16 -> {
                    plugin.getEnchantmentGUI().openEnchantmentMenu(player);
                }
                case 22 -> {
                    // The tool is built from the settings of the tool type selected at this
                    // moment.
                    ToolType selectedTool = plugin.getToolSelectionManager().getSelectedTool(player);

                    // What does not fit in the inventory is dropped at the player.
                    player.getInventory().addItem(plugin.getToolCreator().createTool(selectedTool))
                            .values().forEach(rest -> player.getWorld().dropItemNaturally(player.getLocation(), rest));

                    int size = plugin.getConfigManager().getSize(player);
                    // The same message key is used for every tool type; %size% is the selected
                    // tool's configured size.
                    player.sendMessage(plugin.getMessageManager().get("axe-received", "%size%", String.valueOf(size)));
                }
                case 23 -> {
                    boolean autoPickup = plugin.getConfigManager().isAutoPickup(player);

                    // Flips the stored auto pickup flag and reopens the main menu to show its new
                    // state.
                    plugin.getConfigManager().setAutoPickup(player, !autoPickup);
                    plugin.getGuiManager().openMainMenu(player);
                }
                case 24 -> {
                    plugin.getGuiManager().openWorldMenu(player);
                }
            }

            return;
        }

        if (title.equals(plugin.getMessageManager().getGui("material-title"))) {
            event.setCancelled(true);

            // Items of the player's own inventory below the menu are no buttons.
            if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
                return;
            }

            Material clicked = event.getCurrentItem().getType();

            if (clicked == Material.BARRIER) {
                plugin.getGuiManager().openMainMenu(player);
                return;
            }

            // Only tool and shears materials are saved; any other item in this menu is ignored and
            // the menu stays open.
            if (isAllowedToolMaterial(clicked)) {
                plugin.getConfigManager().setMaterial(player, clicked);
                player.sendMessage(plugin.getMessageManager().get("material-saved"));
                plugin.getGuiManager().openMainMenu(player);
            }

            return;
        }

        if (title.equals(plugin.getMessageManager().getGui("size-title"))) {
            event.setCancelled(true);

            // Items of the player's own inventory below the menu are no buttons.
            if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
                return;
            }

            if (event.getCurrentItem().getType() == Material.BARRIER) {
                plugin.getGuiManager().openMainMenu(player);
                return;
            }

            String name = event.getCurrentItem().getItemMeta().getDisplayName();

            int size = -1;

            // 11x11 is tested before 1x1 because "11x11" contains "1x1"; in the other order, an
            // 11x11 button would save size 1.
            if (name.contains("11x11")) size = 11;
            else if (name.contains("9x9")) size = 9;
            else if (name.contains("7x7")) size = 7;
            else if (name.contains("5x5")) size = 5;
            else if (name.contains("3x3")) size = 3;
            else if (name.contains("1x1")) size = 1;

            // A display name with none of these patterns leaves the size unchanged.
            if (size != -1) {
                plugin.getConfigManager().setSize(player, size);
                player.sendMessage(plugin.getMessageManager().get("size-saved", "%size%", String.valueOf(size)));
                plugin.getGuiManager().openMainMenu(player);
            }

            return;
        }

        if (title.equals(plugin.getMessageManager().getGui("repair-title"))) {
            event.setCancelled(true);

            // Items of the player's own inventory below the menu are no buttons.
            if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
                return;
            }

            if (event.getCurrentItem().getType() == Material.BARRIER) {
                plugin.getGuiManager().openMainMenu(player);
                return;
            }

            int cost = plugin.getConfigManager().getRepairCost(player);

            // An emerald adds 1 and an emerald block 10, redstone takes 1 and a redstone block 10;
            // for example, 4 with a redstone block gives -6, clamped to 0. Any other item returns
            // without saving.
            switch (event.getCurrentItem().getType()) {
                case REDSTONE_BLOCK -> cost -= 10;
                case REDSTONE -> cost--;
                case EMERALD -> cost++;
                case EMERALD_BLOCK -> cost += 10;
                default -> {
                    return;
                }
            }

            if (cost < 0) {
                cost = 0;
            }

            plugin.getConfigManager().setRepairCost(player, cost);
            plugin.getGuiManager().openRepairCostMenu(player);
        }

        if (title.equals("§6§lWelten auswählen")) {
            event.setCancelled(true);

            // Items of the player's own inventory below the menu are no buttons.
            if (event.getRawSlot() >= event.getView().getTopInventory().getSize()) {
                return;
            }

            if (event.getCurrentItem().getType() == Material.BARRIER) {
                plugin.getGuiManager().openMainMenu(player);
                return;
            }

            // The world name is the button's display name with the §a and §c codes removed, and it
            // is toggled exactly as written in the selected tool's disabled list.
            String worldName = event.getCurrentItem().getItemMeta().getDisplayName().replace("§a", "").replace("§c", "");

            plugin.getConfigManager().toggleWorld(player, worldName);
            plugin.getGuiManager().openWorldMenu(player);

            return;
        }
    }

    /**
     * Accepts wooden, stone, copper, iron, golden, diamond and netherite axes, pickaxes, shovels
     * and hoes, plus shears; every other material gives false.
     */
    private boolean isAllowedToolMaterial(Material material) {
        return switch (material) {
            case WOODEN_AXE, STONE_AXE, COPPER_AXE, IRON_AXE, GOLDEN_AXE, DIAMOND_AXE, NETHERITE_AXE, WOODEN_PICKAXE, STONE_PICKAXE, COPPER_PICKAXE, IRON_PICKAXE, GOLDEN_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE, WOODEN_SHOVEL, STONE_SHOVEL, COPPER_SHOVEL, IRON_SHOVEL, GOLDEN_SHOVEL, DIAMOND_SHOVEL, NETHERITE_SHOVEL, WOODEN_HOE, STONE_HOE, COPPER_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE, NETHERITE_HOE, SHEARS -> true;
            default -> false;
        };
    }
}
