// Stand-in for the Paper API (not served here): the name and lore are Adventure components, read
// and written as legacy § text by the String methods.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {

    void displayName(Component name);

    void setDisplayName(String name);

    String getDisplayName();

    void lore(List<Component> lore);

    void setLore(List<String> lore);

    List<String> getLore();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    int getEnchantLevel(Enchantment enchantment);

    Map<Enchantment, Integer> getEnchants();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
