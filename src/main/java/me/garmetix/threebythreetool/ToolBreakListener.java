/*
 * Turns one block break with a tagged tool into an area break. onBreak reads the tool's persistent
 * data: type, size, auto-pickup flag and disabled worlds. It picks a square of blocks in the plane
 * the player faces and fires a synthetic BlockBreakEvent for each block, so other listeners can
 * veto it. It then breaks the block or moves its drops into the inventory, and charges durability
 * once for the blocks actually broken. The synthetic events re-enter onBreak, and the shared
 * processing set makes those nested calls return early. Items with no tool type but a positive
 * size key follow the wood rule.
 */
package me.garmetix.threebythreetool;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataType;

public class ToolBreakListener implements Listener {

    private final ThreeByThreeToolPlugin plugin;
    private final NamespacedKey sizeKey;
    /**
     * Lives in the fixed "3x3axt" namespace and is read only when the plugin's own size key is
     * absent, so items tagged under that namespace still get a size.
     */
    private final NamespacedKey oldSizeKey;
    private final NamespacedKey toolTypeKey;
    private final NamespacedKey autoPickupKey;
    private final NamespacedKey disabledWorldsKey;

    /**
     * Holds the blocks this listener is breaking right now. Each block is added before its
     * synthetic event fires and removed afterwards, which is how the nested onBreak call for that
     * same block knows to return.
     */
    private final Set<Block> processing = new HashSet<>();
    private final Random random = new Random();

    public ToolBreakListener(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
        this.sizeKey = new NamespacedKey(plugin, "axe_size");
        this.oldSizeKey = new NamespacedKey("3x3axt", "axe_size");
        this.toolTypeKey = new NamespacedKey(plugin, "tool_type");
        this.autoPickupKey = new NamespacedKey(plugin, "auto_pickup");
        this.disabledWorldsKey = new NamespacedKey(plugin, "disabled_worlds");
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();

        ItemStack item = player.getInventory().getItemInMainHand();
        Block origin = event.getBlock();

        if (!isSupportedTool(item)) {
            return;
        }

        // In a disabled world the whole break is cancelled, so even the single block under the
        // cursor stays.
        if (!isWorldAllowed(item, player.getWorld().getName())) {
            event.setCancelled(true);
            return;
        }

        ToolType toolType = getToolType(item);

        // If the block under the cursor does not suit the tool, the event is left alone and the
        // break stays a normal single-block break.
        if (!canBreakBlock(toolType, origin, item)) {
            return;
        }

        // A synthetic event from the loop below lands here for a block that is already in the set,
        // and it returns so the block is not handled twice.
        if (processing.contains(origin)) {
            return;
        }

        // Size is forced odd and into 1..11 so the square has a centre. For example, 4 becomes 5,
        // 12 becomes 13 and then 11, 0 becomes 1, and the missing-size value -1 stays odd and is
        // then raised to 1.
        int size = getToolSize(item);

        if (size % 2 == 0) {
            size++;
        }

        if (size < 1) {
            size = 1;
        }

        if (size > 11) {
            size = 11;
        }

        boolean autoPickup = isAutoPickup(item);

        // With a size of 1 and no auto-pickup, the area logic would add nothing, so the normal
        // break goes ahead.
        if (size <= 1 && !autoPickup) {
            return;
        }

        if (size <= 1) {
            event.setCancelled(true);
            // The cancelled event drops no experience, so it goes to the player with the drops.
            player.giveExp(event.getExpToDrop());

            giveDropsToPlayer(player, origin, item);

            // Because the event is cancelled, the block has to be cleared and the tool worn by
            // hand. Otherwise the block would stay and the tool would take no damage.
            origin.setType(Material.AIR);

            damageTool(player, item, 1);
            return;
        }

        // Gives half the width, rounded down: size 5 yields radius 2, so x and y each run from -2
        // to 2 and cover 25 blocks. The origin sits at offset (0,0) and is broken inside the loop
        // like the rest, which is why the original event is cancelled.
        int radius = size / 2;
        event.setCancelled(true);

        int brokenBlocks = 0;
        BlockFace face = getFacing(player);
        float pitch = player.getLocation().getPitch();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                Block b;

                // A pitch beyond ±45 means the player looks mostly up or down, so the square lies
                // flat in the x/z plane. Otherwise it stands upright, spanning x when facing north
                // or south and z when facing east or west. getFacing returns only these four
                // faces.
                if (pitch > 45 || pitch < -45) {
                    b = origin.getRelative(x, 0, y);
                } else {
                    switch (face) {
                        case NORTH, SOUTH:
                            b = origin.getRelative(x, y, 0);
                            break;

                        case EAST, WEST:
                            b = origin.getRelative(0, y, x);
                            break;

                        default:
                            b = origin.getRelative(x, y, 0);
                    }
                }

                // Each candidate is checked again with the tool's block rule, so in a mixed area
                // only the matching blocks are taken.
                if (canBreakBlock(toolType, b, item) && !processing.contains(b)) {
                    processing.add(b);

                    // The synthetic event lets other listeners cancel individual blocks, and its
                    // re-entry into onBreak stops at the processing check.
                    BlockBreakEvent fake = new BlockBreakEvent(b, player);
                    Bukkit.getPluginManager().callEvent(fake);

                    if (!fake.isCancelled()) {
                        if (autoPickup) {
                            giveDropsToPlayer(player, b, item);
                            // Only the origin block awards the experience of the original event;
                            // the other blocks in auto-pickup mode give none.
                            if (b.equals(origin)) player.giveExp(event.getExpToDrop());
                            b.setType(Material.AIR);
                        } else {
                            b.breakNaturally(item, false, true);
                        }

                        brokenBlocks++;
                    }

                    // The block is removed from the set whether or not it was broken, so the set
                    // is empty again once the loop ends.
                    processing.remove(b);
                }
            }
        }

        // Blocks that other listeners cancelled are not counted, so they cost no durability.
        damageTool(player, item, brokenBlocks);
    }

    /**
     * Drops are computed for this tool and player, so the tool's enchantments apply. Anything that
     * does not fit in the inventory falls at the block, not at the player.
     */
    private void giveDropsToPlayer(Player player, Block block, ItemStack tool) {
        for (ItemStack drop : block.getDrops(tool, player)) {
            Map<Integer, ItemStack> leftover = player.getInventory().addItem(drop);

            for (ItemStack rest : leftover.values()) {
                block.getWorld().dropItemNaturally(block.getLocation(), rest);
            }
        }
    }

    private boolean isAutoPickup(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        Boolean autoPickup = item.getItemMeta()
                .getPersistentDataContainer()
                .get(autoPickupKey, PersistentDataType.BOOLEAN);

        return autoPickup != null && autoPickup;
    }

    /**
     * The value is a ";"-separated list of world names compared without case, so
     * "world_nether;The_End" blocks "the_end". A missing or empty value allows every world.
     */
    private boolean isWorldAllowed(ItemStack item, String worldName) {
        if (item == null || !item.hasItemMeta()) {
            return true;
        }

        String disabledWorlds = item.getItemMeta()
                .getPersistentDataContainer()
                .get(disabledWorldsKey, PersistentDataType.STRING);

        if (disabledWorlds == null || disabledWorlds.isEmpty()) {
            return true;
        }

        for (String world : disabledWorlds.split(";")) {
            if (world.equalsIgnoreCase(worldName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A typed item must have one of the five listed types. An untyped item qualifies only if it
     * carries a positive size under either size key.
     */
    private boolean isSupportedTool(ItemStack item) {
        ToolType type = getToolType(item);
        if (type != null) {
            return type == ToolType.AXE || type == ToolType.PICKAXE || type == ToolType.SHOVEL ||
                   type == ToolType.HOE || type == ToolType.SHEARS;
        }
        return getToolSize(item) > 0;
    }

    /**
     * Unknown or differently cased strings give null instead of throwing, because valueOf matches
     * enum names exactly.
     */
    private ToolType getToolType(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return null;
        }
        String type = item.getItemMeta().getPersistentDataContainer().get(toolTypeKey, PersistentDataType.STRING);
        if (type == null) {
            return null;
        }
        try {
            return ToolType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reads the plugin's own key first and then the "3x3axt" one. It returns -1 when the item has
     * no meta or neither key is present.
     */
    private int getToolSize(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return -1;
        }

        Integer size = item.getItemMeta()
                .getPersistentDataContainer()
                .get(sizeKey, PersistentDataType.INTEGER);

        if (size != null) {
            return size;
        }

        size = item.getItemMeta()
                .getPersistentDataContainer()
                .get(oldSizeKey, PersistentDataType.INTEGER);

        return size == null ? -1 : size;
    }

    /**
     * Yaw is folded into 0..360 because Bukkit yaw can be negative or run past a full turn. For
     * example, -90 becomes 270, which yields EAST, and 180 yields NORTH.
     */
    private BlockFace getFacing(Player player) {
        float yaw = player.getLocation().getYaw();

        yaw = (yaw % 360 + 360) % 360;

        if (yaw >= 45 && yaw < 135) {
            return BlockFace.WEST;
        }

        if (yaw >= 135 && yaw < 225) {
            return BlockFace.NORTH;
        }

        if (yaw >= 225 && yaw < 315) {
            return BlockFace.EAST;
        }

        return BlockFace.SOUTH;
    }

    /**
     * An untyped item with a positive size uses the wood rule. Any other null type, or an unlisted
     * type, breaks nothing in the area.
     */
    private boolean canBreakBlock(ToolType toolType, Block block, ItemStack item) {
        if (toolType == null && getToolSize(item) > 0) {
            return isWood(block);
        }

        if (toolType == ToolType.AXE) {
            return isWood(block);
        }

        if (toolType == ToolType.PICKAXE) {
            return isPickaxeBlock(block);
        }

        if (toolType == ToolType.SHOVEL) {
            return isShovelBlock(block);
        }

        if (toolType == ToolType.HOE) {
            return isHoeBlock(block);
        }

        if (toolType == ToolType.SHEARS) {
            return isShearsBlock(block);
        }

        return false;
    }

    /**
     * Combines block tags with name matches on STEM and HYPHAE, which cover names no tag here
     * includes.
     */
    private boolean isWood(Block block) {
        Material type = block.getType();

        return Tag.LOGS.isTagged(type)
                || Tag.PLANKS.isTagged(type)
                || Tag.WOODEN_STAIRS.isTagged(type)
                || Tag.WOODEN_SLABS.isTagged(type)
                || Tag.WOODEN_FENCES.isTagged(type)
                || type.name().contains("STEM")
                || type.name().contains("HYPHAE");
    }

    /**
     * The checks after the tags match substrings of the enum name, so any material whose name
     * contains, for instance, "STONE" or "BRICKS" qualifies.
     */
    private boolean isPickaxeBlock(Block block) {
        Material type = block.getType();
        String name = type.name();
        // Unbreakable in survival, though its name matches.
        if (type == Material.REINFORCED_DEEPSLATE) return false;
        return Tag.BASE_STONE_OVERWORLD.isTagged(type) ||
                Tag.BASE_STONE_NETHER.isTagged(type) ||
                name.contains("ORE") ||
                name.contains("STONE") ||
                name.contains("DEEPSLATE") ||
                name.contains("COBBLESTONE") ||
                name.contains("ANDESITE") ||
                name.contains("DIORITE") ||
                name.contains("GRANITE") ||
                name.contains("TUFF") ||
                name.contains("CALCITE") ||
                name.contains("BASALT") ||
                name.contains("BLACKSTONE") ||
                name.contains("NETHERRACK") ||
                name.contains("END_STONE") ||
                name.contains("OBSIDIAN") ||
                name.contains("BRICKS") ||
                name.contains("CONCRETE") ||
                name.contains("TERRACOTTA");
    }

    /**
     * Decides by enum-name substrings alone, so any material whose name contains one of these
     * words counts.
     */
    private boolean isShovelBlock(Block block) {
        Material type = block.getType();
        String name = type.name();
        return name.contains("DIRT") ||
                name.contains("GRASS_BLOCK") ||
                name.contains("SAND") ||
                name.contains("GRAVEL") ||
                name.contains("CLAY") ||
                name.contains("SNOW") ||
                name.contains("SOUL_SAND") ||
                name.contains("SOUL_SOIL") ||
                name.contains("MUD") ||
                name.contains("MYCELIUM") ||
                name.contains("PODZOL") ||
                name.contains("ROOTED_DIRT");
    }

    /**
     * Also decides by name substrings, and "LEAVES" appears here as well as in the shears rule.
     */
    private boolean isHoeBlock(Block block) {
        Material type = block.getType();
        String name = type.name();
        return name.contains("LEAVES") ||
                name.contains("WART_BLOCK") ||
                name.contains("HAY_BLOCK") ||
                name.contains("SHROOMLIGHT") ||
                name.contains("SCULK") ||
                name.contains("MOSS") ||
                name.contains("SPONGE");
    }

    /**
     * Name substrings are combined with four exact grass and fern materials, which name matching
     * alone would not single out.
     */
    private boolean isShearsBlock(Block block) {
        Material type = block.getType();
        String name = type.name();
        return name.contains("LEAVES") ||
                name.contains("WOOL") ||
                name.contains("CARPET") ||
                name.contains("VINE") ||
                name.contains("COBWEB") ||
                name.contains("DEAD_BUSH") ||
                type == Material.SHORT_GRASS ||
                type == Material.TALL_GRASS ||
                type == Material.FERN ||
                type == Material.LARGE_FERN;
    }

    /**
     * Takes the count of broken blocks, lets Unbreaking reduce it, and adds the result to the
     * current damage. If the total reaches the material's maximum, the stack is emptied and the
     * break sound plays. For example, with a maximum of 1561 and 1555 damage, 9 more removes the
     * tool. Otherwise the changed meta is written back, because getItemMeta returns a copy.
     */
    private void damageTool(Player player, ItemStack item, int amount) {
        if (amount <= 0) {
            return;
        }

        if (!(item.getItemMeta() instanceof Damageable dmg) || dmg.isUnbreakable()) {
            return;
        }

        int realDamage = calculateDurabilityDamage(item, amount);

        if (realDamage <= 0) {
            return;
        }

        int newDamage = dmg.getDamage() + realDamage;
        int maxDurability = item.getType().getMaxDurability();

        if (maxDurability > 0 && newDamage >= maxDurability) {
            item.setAmount(0);

            player.getWorld().playSound(
                    player.getLocation(),
                    Sound.ENTITY_ITEM_BREAK,
                    1.0f,
                    1.0f
            );

            return;
        }

        dmg.setDamage(newDamage);
        item.setItemMeta(dmg);
    }

    /**
     * Each broken block costs one point with chance 1/(level+1). At Unbreaking III, nextInt(4)
     * must return 0, so 9 blocks cost about 2.25 points on average. Without Unbreaking every block
     * costs one.
     */
    private int calculateDurabilityDamage(ItemStack item, int blocksBroken) {
        int unbreakingLevel = item.getEnchantmentLevel(Enchantment.UNBREAKING);

        if (unbreakingLevel <= 0) {
            return blocksBroken;
        }

        int damage = 0;

        for (int i = 0; i < blocksBroken; i++) {
            if (random.nextInt(unbreakingLevel + 1) == 0) {
                damage++;
            }
        }

        return damage;
    }
}
