// Stand-in for the Paper API (not served here): the owner of an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
