// Stand-in for the Paper API (not served here): the vanilla enchantments, in the order they are
// listed by the server's registry.
package org.bukkit.enchantments;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class Enchantment implements Keyed {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    static {
        String keys = "protection fire_protection feather_falling blast_protection projectile_protection respiration"
                + " aqua_affinity thorns depth_strider frost_walker binding_curse soul_speed swift_sneak sharpness smite"
                + " bane_of_arthropods knockback fire_aspect looting sweeping_edge efficiency silk_touch unbreaking fortune"
                + " power punch flame infinity luck_of_the_sea lure loyalty impaling riptide channeling multishot"
                + " quick_charge piercing density breach wind_burst mending vanishing_curse lunge";
        for (String key : keys.split(" ")) {
            NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
            BY_KEY.put(namespacedKey, new Enchantment(namespacedKey));
        }
    }

    /**
     * Only this constant is declared, where Bukkit has a field for every enchantment.
     */
    public static final Enchantment UNBREAKING = getByKey(NamespacedKey.minecraft("unbreaking"));

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    /**
     * Bukkit's values() returns an array, not a collection.
     */
    public static Collection<Enchantment> values() {
        return BY_KEY.values();
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
