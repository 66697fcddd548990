// Stand-in for the Paper API (not served here): a click on a raw slot of the open view. Raw slots past
// the menu are the player's inventory: first its slots 9 to 35, then the hotbar, slots 0 to 8.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final HumanEntity whoClicked;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, HumanEntity whoClicked) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.whoClicked = whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        int bottomSlot = rawSlot - view.getTopInventory().getSize();
        if (rawSlot < 0 || bottomSlot >= 36) return null;
        return bottomSlot < 0 ? view.getTopInventory().getItem(rawSlot) : view.getBottomInventory().getItem((bottomSlot + 9) % 36);
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }
}
