/*
 * Builds the chest-style menus a player uses to set up a custom multi-block tool: a main menu that
 * sums up the player's current settings, plus sub-menus for world toggles, material, size, repair
 * cost and tool type. Each opener creates a fresh Inventory, fills it with display-only items made
 * by createButton, and opens it for the player; no code here reacts to clicks. Current values are
 * read per player from the plugin's config manager and tool selection manager. Most labels come
 * from the message manager by key, while some German texts are written inline.
 */
package me.garmetix.threebythreetool;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIManager {

    /**
     * Owning plugin, used only to reach its managers and its tool creator.
     */
    private final ThreeByThreeToolPlugin plugin;

    public GUIManager(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    public void openWorldMenu(Player player) {
        // Six rows of nine: slots 0 to 44 hold world buttons, and the bottom row holds the back
        // button in its middle, slot 49.
        Inventory inv = Bukkit.createInventory(null, 54, "§6§lWelten auswählen");
        int slot = 0;
        for (World world : Bukkit.getWorlds()) {
            // Stops once the top five rows are full, so with more than 45 loaded worlds the extra
            // ones get no button.
            if (slot >= 45) break;
            boolean enabled = plugin.getConfigManager().isWorldEnabled(player, world.getName());
            Material icon = getWorldIcon(world);
            // Enabled worlds show their environment icon and a green name, and disabled ones a
            // gray dye and a red name. The last lore line names the action a click offers, which
            // is the opposite of the current status.
            inv.setItem(slot, createButton(enabled ? icon : Material.GRAY_DYE,
                (enabled ? "§a" : "§c") + world.getName(),
                "",
                "§7Status:",
                enabled ? "§aAktiviert" : "§cDeaktiviert",
                "",
                enabled ? "§a▶ Klicken zum Deaktivieren" : "§a▶ Klicken zum Aktivieren"));
            slot++;
        }
        inv.setItem(49, createButton(Material.BARRIER, plugin.getMessageManager().getGui("back")));
        player.openInventory(inv);
    }

    /**
     * Picks an icon by environment first and by name second, so a nether world gets netherrack and
     * an end world end stone even if named like a farm. Otherwise a name containing farm in any
     * letter case, such as MyFarm, gets wheat, and every other world gets a grass block.
     */
    private Material getWorldIcon(World world) {
        World.Environment env = world.getEnvironment();
        if (env == World.Environment.NETHER) return Material.NETHERRACK;
        if (env == World.Environment.THE_END) return Material.END_STONE;
        String name = world.getName().toLowerCase();
        if (name.contains("farm")) return Material.WHEAT;
        return Material.GRASS_BLOCK;
    }

    public void openMainMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, plugin.getMessageManager().getGui("main-title"));
        
        // One shared pane goes into every slot except 13. Slots 10 to 16 and 22 to 24 are
        // overwritten below, so the pane remains only as filler.
        ItemStack glass = createButton(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) {
            // Slot 13 is skipped because it receives the tool preview below.
            if (i != 13) inv.setItem(i, glass);
        }
        
        ToolType selectedTool = plugin.getToolSelectionManager().getSelectedTool(player);
        Material currentMaterial = plugin.getConfigManager().getMaterial(player);
        int size = plugin.getConfigManager().getSize(player);
        int repairCost = plugin.getConfigManager().getRepairCost(player);
        String name = plugin.getConfigManager().getName(player);
        // Only the number of lore lines is shown, not their text.
        int loreLines = plugin.getConfigManager().getLore(player).size();
        boolean autoPickup = plugin.getConfigManager().isAutoPickup(player);

        inv.setItem(10, createButton(currentMaterial, plugin.getMessageManager().getGui("material"),
            "", plugin.getMessageManager().getGui("current"), "§e" + currentMaterial.name(), "", 
            plugin.getMessageManager().getGui("click")));
        
        // The configured name uses & colour codes, which are converted to § so the colours show,
        // e.g. &aMy Tool becomes §aMy Tool.
        inv.setItem(11, createButton(Material.NAME_TAG, plugin.getMessageManager().getGui("name"),
            "", plugin.getMessageManager().getGui("current"), name.replace("&", "§"), "",
            plugin.getMessageManager().getGui("click")));
        
        inv.setItem(12, createButton(Material.BOOK, plugin.getMessageManager().getGui("lore"),
            "", plugin.getMessageManager().getGui("current-lines"), "§e" + loreLines, "",
            plugin.getMessageManager().getGui("click")));
        
        // The centre slot shows the item the tool creator builds for the selected tool type, as a
        // preview of the result.
        inv.setItem(13, plugin.getToolCreator().createTool(selectedTool));
        
        // Size is shown as a square, e.g. a size of 5 reads 5x5.
        inv.setItem(14, createButton(Material.OAK_LOG, plugin.getMessageManager().getGui("size"),
            "", plugin.getMessageManager().getGui("current") + " §e" + size + "x" + size, "", plugin.getMessageManager().getGui("click")));
        
        inv.setItem(15, createButton(Material.ANVIL, plugin.getMessageManager().getGui("repair"),
            "", plugin.getMessageManager().getGui("current"), "§e" + repairCost, "", plugin.getMessageManager().getGui("click")));
        
        inv.setItem(16, createButton(Material.ENCHANTED_BOOK, plugin.getMessageManager().getGui("enchantments"),
            "", plugin.getMessageManager().getGui("click")));

        inv.setItem(22, createButton(Material.EMERALD_BLOCK, plugin.getMessageManager().getGui("create"),
            "", plugin.getMessageManager().getGui("create-lore"), "", plugin.getMessageManager().getGui("create-click")));

        // Lime dye marks auto pickup as on and gray dye as off, with the same status and action
        // wording as the world menu.
        inv.setItem(23, createButton(autoPickup ? Material.LIME_DYE : Material.GRAY_DYE,
            "§6Auto Pickup", "",
            "§7Status: " + (autoPickup ? "§aAktiviert" : "§cDeaktiviert"), "",
            autoPickup ? "§a▶ Klicken zum Deaktivieren" : "§a▶ Klicken zum Aktivieren"));

        player.openInventory(inv);

        inv.setItem(24, createButton(Material.COMPASS,
                "§6Erlaubte Welten",
                "",
                "§7Klicke zum Bearbeiten",
                "",
                "§a▶ Klicken"));
    }

    public void openMaterialMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, plugin.getMessageManager().getGui("material-title"));
        ToolType selectedTool = plugin.getToolSelectionManager().getSelectedTool(player);
        
        // Each tool type lists its seven material tiers in slots 10 to 16 in the same order,
        // wooden to netherite, with labels shared across types. Shears have a single button in the
        // centre slot 13. A type not listed here leaves only the back button, and a null selection
        // makes the switch throw NullPointerException.
        switch (selectedTool) {
            case AXE:
                inv.setItem(10, createButton(Material.WOODEN_AXE, plugin.getMessageManager().getGui("material-wooden")));
                inv.setItem(11, createButton(Material.STONE_AXE, plugin.getMessageManager().getGui("material-stone")));
                inv.setItem(12, createButton(Material.COPPER_AXE, plugin.getMessageManager().getGui("material-copper")));
                inv.setItem(13, createButton(Material.IRON_AXE, plugin.getMessageManager().getGui("material-iron")));
                inv.setItem(14, createButton(Material.GOLDEN_AXE, plugin.getMessageManager().getGui("material-golden")));
                inv.setItem(15, createButton(Material.DIAMOND_AXE, plugin.getMessageManager().getGui("material-diamond")));
                inv.setItem(16, createButton(Material.NETHERITE_AXE, plugin.getMessageManager().getGui("material-netherite")));
                break;
            case PICKAXE:
                inv.setItem(10, createButton(Material.WOODEN_PICKAXE, plugin.getMessageManager().getGui("material-wooden")));
                inv.setItem(11, createButton(Material.STONE_PICKAXE, plugin.getMessageManager().getGui("material-stone")));
                inv.setItem(12, createButton(Material.COPPER_PICKAXE, plugin.getMessageManager().getGui("material-copper")));
                inv.setItem(13, createButton(Material.IRON_PICKAXE, plugin.getMessageManager().getGui("material-iron")));
                inv.setItem(14, createButton(Material.GOLDEN_PICKAXE, plugin.getMessageManager().getGui("material-golden")));
                inv.setItem(15, createButton(Material.DIAMOND_PICKAXE, plugin.getMessageManager().getGui("material-diamond")));
                inv.setItem(16, createButton(Material.NETHERITE_PICKAXE, plugin.getMessageManager().getGui("material-netherite")));
                break;
            case SHOVEL:
                inv.setItem(10, createButton(Material.WOODEN_SHOVEL, plugin.getMessageManager().getGui("material-wooden")));
                inv.setItem(11, createButton(Material.STONE_SHOVEL, plugin.getMessageManager().getGui("material-stone")));
                inv.setItem(12, createButton(Material.COPPER_SHOVEL, plugin.getMessageManager().getGui("material-copper")));
                inv.setItem(13, createButton(Material.IRON_SHOVEL, plugin.getMessageManager().getGui("material-iron")));
                inv.setItem(14, createButton(Material.GOLDEN_SHOVEL, plugin.getMessageManager().getGui("material-golden")));
                inv.setItem(15, createButton(Material.DIAMOND_SHOVEL, plugin.getMessageManager().getGui("material-diamond")));
                inv.setItem(16, createButton(Material.NETHERITE_SHOVEL, plugin.getMessageManager().getGui("material-netherite")));
                break;
            case HOE:
                inv.setItem(10, createButton(Material.WOODEN_HOE, plugin.getMessageManager().getGui("material-wooden")));
                inv.setItem(11, createButton(Material.STONE_HOE, plugin.getMessageManager().getGui("material-stone")));
                inv.setItem(12, createButton(Material.COPPER_HOE, plugin.getMessageManager().getGui("material-copper")));
                inv.setItem(13, createButton(Material.IRON_HOE, plugin.getMessageManager().getGui("material-iron")));
                inv.setItem(14, createButton(Material.GOLDEN_HOE, plugin.getMessageManager().getGui("material-golden")));
                inv.setItem(15, createButton(Material.DIAMOND_HOE, plugin.getMessageManager().getGui("material-diamond")));
                inv.setItem(16, createButton(Material.NETHERITE_HOE, plugin.getMessageManager().getGui("material-netherite")));
                break;
            case SHEARS:
                inv.setItem(13, createButton(Material.SHEARS, "§fSchere", "", "§a▶ Klicken zum Auswählen"));
                break;
        }
        
        // The back button sits in the last slot, 26, as in the size and repair menus.
        inv.setItem(26, createButton(Material.BARRIER, plugin.getMessageManager().getGui("back")));
        player.openInventory(inv);
    }

    public void openSizeMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, plugin.getMessageManager().getGui("size-title"));
        
        // Only odd sizes from 1 to 11 are offered, so every area has a centre block. All six
        // options use the same log icon and differ only in their label.
        inv.setItem(10, createButton(Material.OAK_LOG, "§e1x1"));
        inv.setItem(11, createButton(Material.OAK_LOG, "§e3x3"));
        inv.setItem(12, createButton(Material.OAK_LOG, "§e5x5"));
        inv.setItem(13, createButton(Material.OAK_LOG, "§e7x7"));
        inv.setItem(14, createButton(Material.OAK_LOG, "§e9x9"));
        inv.setItem(15, createButton(Material.OAK_LOG, "§e11x11"));
        
        inv.setItem(26, createButton(Material.BARRIER, plugin.getMessageManager().getGui("back")));
        player.openInventory(inv);
    }

    public void openRepairCostMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, plugin.getMessageManager().getGui("repair-title"));
        int cost = plugin.getConfigManager().getRepairCost(player);
        
        // Decrease buttons sit to the left and increase buttons to the right of the current value
        // in slot 13, and slots 12 and 14 stay empty as spacers.
        inv.setItem(10, createButton(Material.REDSTONE_BLOCK, "§c-10"));
        inv.setItem(11, createButton(Material.REDSTONE, "§c-1"));
        // The cost is read once when the menu opens, so this label shows the value at that moment.
        inv.setItem(13, createButton(Material.ANVIL, plugin.getMessageManager().getGui("repair-current"), "", "§e" + cost));
        inv.setItem(15, createButton(Material.EMERALD, "§a+1"));
        inv.setItem(16, createButton(Material.EMERALD_BLOCK, "§a+10"));
        
        inv.setItem(26, createButton(Material.BARRIER, plugin.getMessageManager().getGui("back")));
        player.openInventory(inv);
    }

    public void openToolSelectionMenu(Player player) {
        // Five tool types fill slots 10 to 14, each shown by its diamond variant except shears.
        // Unlike the other sub-menus, this one has no back button.
        Inventory inv = Bukkit.createInventory(null, 27, "§6§lWerkzeug auswählen");
        
        inv.setItem(10, createButton(Material.DIAMOND_AXE, "§6Axt", "", "§a▶ Klicken zum Bearbeiten"));
        inv.setItem(11, createButton(Material.DIAMOND_PICKAXE, "§bPickaxe", "", "§a▶ Klicken zum Bearbeiten"));
        inv.setItem(12, createButton(Material.DIAMOND_SHOVEL, "§eSchaufel", "", "§a▶ Klicken zum Bearbeiten"));
        inv.setItem(13, createButton(Material.DIAMOND_HOE, "§aHacke", "", "§a▶ Klicken zum Bearbeiten"));
        inv.setItem(14, createButton(Material.SHEARS, "§fSchere", "", "§a▶ Klicken zum Bearbeiten"));
        
        player.openInventory(inv);
    }

    /**
     * Builds a display item with the given name and optional lore lines; with no lore arguments
     * the lore is left unset rather than set to an empty list.
     */
    private ItemStack createButton(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Materials without item meta, such as AIR, come back as a plain stack with no name or
        // lore.
        if (meta == null) return item;
        meta.setDisplayName(name);
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        // getItemMeta returns a copy, so the name and lore only reach the stack once the meta is
        // set back.
        item.setItemMeta(meta);
        return item;
    }
}
