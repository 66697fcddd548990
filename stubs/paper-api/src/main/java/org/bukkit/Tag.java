// Stand-in for the Paper API (not served here): the tags the plug-in reads, holding the materials
// their names say among those the stand-in's Material has.
package org.bukkit;

import java.util.Set;

public final class Tag<T> {

    public static final Tag<Material> LOGS = new Tag<>(Set.of(Material.OAK_LOG, Material.BIRCH_LOG));
    public static final Tag<Material> PLANKS = new Tag<>(Set.of(Material.OAK_PLANKS));
    public static final Tag<Material> WOODEN_STAIRS = new Tag<>(Set.of());
    public static final Tag<Material> WOODEN_SLABS = new Tag<>(Set.of());
    public static final Tag<Material> WOODEN_FENCES = new Tag<>(Set.of());
    public static final Tag<Material> BASE_STONE_OVERWORLD = new Tag<>(Set.of(Material.STONE, Material.DEEPSLATE));
    public static final Tag<Material> BASE_STONE_NETHER = new Tag<>(Set.of(Material.NETHERRACK));

    private final Set<T> values;

    private Tag(Set<T> values) {
        this.values = values;
    }

    public boolean isTagged(T item) {
        return values.contains(item);
    }
}
