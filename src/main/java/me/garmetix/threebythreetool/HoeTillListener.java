/*
 * Turns a square of dirt-like ground into farmland when a player right-clicks a block with a hoe
 * tool marked as HOE in its persistent data. onHoeUse checks the click and the tool, reads and
 * normalises the stored size, then tills every eligible block in a flat square centred on the
 * clicked one.
 */
package me.garmetix.threebythreetool;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class HoeTillListener implements Listener {

    /**
     * Size is read under the key name axe_size, which this listener uses for hoes as well.
     */
    private final NamespacedKey sizeKey;
    private final NamespacedKey toolTypeKey;

    public HoeTillListener(ThreeByThreeToolPlugin plugin) {
        this.sizeKey = new NamespacedKey(plugin, "axe_size");
        this.toolTypeKey = new NamespacedKey(plugin, "tool_type");
    }

    @EventHandler(ignoreCancelled = true)
    public void onHoeUse(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (event.getClickedBlock() == null) return;

        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItemInMainHand();

        if (!isHoeTool(tool)) return;

        Block clickedBlock = event.getClickedBlock();
        // Returning here, before the event is cancelled, leaves normal behaviour in place for
        // clicks on blocks that cannot be tilled.
        if (!canTill(clickedBlock)) return;

        // Force an odd size between 1 and 11
        int size = getToolSize(tool);
        // Even sizes are rounded up and the result is clamped, so 4 becomes 5 with radius 2 (a 5x5
        // square), 12 becomes 13 and then 11, 0 becomes 1, and -3 stays odd and is raised to 1.
        if (size % 2 == 0) size++;
        if (size < 1) size = 1;
        if (size > 11) size = 11;
        int radius = size / 2;

        // Cancelling stops the normal hoe use, since the loop below also tills the clicked block
        // itself at offset 0,0.
        event.setCancelled(true);

        for (int offsetX = -radius; offsetX <= radius; offsetX++) {
            for (int offsetZ = -radius; offsetZ <= radius; offsetZ++) {
                // Only the clicked block's layer is scanned, so blocks higher or lower within the
                // square are not touched.
                Block target = clickedBlock.getRelative(offsetX, 0, offsetZ);
                if (canTill(target)) {
                    target.setType(Material.FARMLAND);
                }
            }
        }
    }

    private boolean isHoeTool(ItemStack tool) {
        if (tool == null || !tool.hasItemMeta()) return false;
        PersistentDataContainer container = tool.getItemMeta().getPersistentDataContainer();
        String toolType = container.get(toolTypeKey, PersistentDataType.STRING);
        return "HOE".equals(toolType);
    }

    private int getToolSize(ItemStack tool) {
        if (tool == null || !tool.hasItemMeta()) return 1;
        PersistentDataContainer container = tool.getItemMeta().getPersistentDataContainer();
        Integer size = container.get(sizeKey, PersistentDataType.INTEGER);
        return size == null ? 1 : size;
    }

    private boolean canTill(Block block) {
        Material type = block.getType();

        if (!block.getRelative(0, 1, 0).getType().isAir()) {
            return false;
        }

        return type == Material.DIRT
                || type == Material.GRASS_BLOCK
                || type == Material.COARSE_DIRT
                || type == Material.ROOTED_DIRT;
    }
}
