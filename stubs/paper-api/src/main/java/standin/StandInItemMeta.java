// Stand-in for the Paper server's item meta (not served here): one class for every item, as on
// Paper, so it is damageable and repairable too.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInItemMeta implements Damageable, Repairable {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private Component displayName;
    private List<Component> lore = new ArrayList<>();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private PersistentDataContainer data = new PersistentDataContainer();
    private int damage;
    private int repairCost;
    private boolean unbreakable;

    @Override
    public void displayName(Component name) {
        displayName = name;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? null : LEGACY.deserialize(name);
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : LEGACY.serialize(displayName);
    }

    @Override
    public void lore(List<Component> lines) {
        lore = new ArrayList<>(lines);
    }

    @Override
    public void setLore(List<String> lines) {
        lore = new ArrayList<>();
        lines.forEach(line -> lore.add(LEGACY.deserialize(line)));
    }

    @Override
    public List<String> getLore() {
        // With no lore this returns an empty list, unlike Paper, whose getLore returns null when
        // an item has no lore.
        return lore.stream().map(LEGACY::serialize).toList();
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Stores any level and always returns true, ignoring ignoreLevelRestriction, unlike
        // Bukkit, which rejects a level outside the enchantment's range unless restrictions are
        // ignored, and returns false when nothing changed.
        enchants.put(enchantment, level);
        return true;
    }

    @Override
    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        // Hands out the live map, unlike Paper, which returns an immutable copy.
        return enchants;
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public int getRepairCost() {
        return repairCost;
    }

    @Override
    public void setRepairCost(int cost) {
        repairCost = cost;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.data = new PersistentDataContainer(data);
            return copy;
        } catch (CloneNotSupportedException error) {
            throw new AssertionError(error);
        }
    }
}
