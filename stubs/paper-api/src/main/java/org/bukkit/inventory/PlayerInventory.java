// Stand-in for the Paper API (not served here): 36 slots; the held item is hotbar slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventar");
    }

    /**
     * The held stack itself, so changes to it reach the inventory; air when the hand is empty.
     */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
