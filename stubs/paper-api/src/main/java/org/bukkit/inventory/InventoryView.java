// Stand-in for the Paper API (not served here): an open menu with its title, above the player's
// inventory.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory topInventory;
    private final Inventory bottomInventory;

    public InventoryView(Inventory topInventory, Inventory bottomInventory) {
        this.topInventory = topInventory;
        this.bottomInventory = bottomInventory;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public Inventory getBottomInventory() {
        return bottomInventory;
    }

    public String getTitle() {
        return topInventory.title;
    }
}
