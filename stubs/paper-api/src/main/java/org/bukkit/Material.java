// Stand-in for the Paper API (not served here): the materials the plug-in names, the blocks used to
// try it out, and the vanilla durability of each tool.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR,
    // Blocks
    OAK_LOG, BIRCH_LOG, OAK_PLANKS, STONE, COBBLESTONE, DEEPSLATE, REINFORCED_DEEPSLATE, COAL_ORE, IRON_ORE, NETHERRACK, END_STONE,
    DIRT, GRASS_BLOCK, COARSE_DIRT, ROOTED_DIRT, FARMLAND, SAND, GRAVEL, OAK_LEAVES, HAY_BLOCK, WHITE_WOOL,
    GLASS, SHORT_GRASS, TALL_GRASS, FERN, LARGE_FERN, WHEAT, EMERALD_BLOCK, REDSTONE_BLOCK, ANVIL,
    GRAY_STAINED_GLASS_PANE, BARRIER,
    // Items
    BOOK, ENCHANTED_BOOK, NAME_TAG, COMPASS, EMERALD, REDSTONE, GRAY_DYE, LIME_DYE,
    // Tools
    WOODEN_AXE(59), STONE_AXE(131), COPPER_AXE(190), IRON_AXE(250), GOLDEN_AXE(32), DIAMOND_AXE(1561), NETHERITE_AXE(2031),
    WOODEN_PICKAXE(59), STONE_PICKAXE(131), COPPER_PICKAXE(190), IRON_PICKAXE(250), GOLDEN_PICKAXE(32), DIAMOND_PICKAXE(1561),
    NETHERITE_PICKAXE(2031),
    WOODEN_SHOVEL(59), STONE_SHOVEL(131), COPPER_SHOVEL(190), IRON_SHOVEL(250), GOLDEN_SHOVEL(32), DIAMOND_SHOVEL(1561),
    NETHERITE_SHOVEL(2031),
    WOODEN_HOE(59), STONE_HOE(131), COPPER_HOE(190), IRON_HOE(250), GOLDEN_HOE(32), DIAMOND_HOE(1561), NETHERITE_HOE(2031),
    SHEARS(238);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /**
     * Items that wear out do not stack; everything else stacks to 64.
     */
    public int getMaxStackSize() {
        return maxDurability > 0 ? 1 : 64;
    }
}
