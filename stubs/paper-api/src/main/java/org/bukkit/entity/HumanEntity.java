// Stand-in for the Paper API (not served here).
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {

    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    void closeInventory();
}
