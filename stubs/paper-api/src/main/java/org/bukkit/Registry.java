// Stand-in for the Paper API (not served here): the enchantment registry only.
package org.bukkit;

import org.bukkit.enchantments.Enchantment;

public interface Registry<T extends Keyed> extends Iterable<T> {

    Registry<Enchantment> ENCHANTMENT = () -> Enchantment.values().iterator();
}
