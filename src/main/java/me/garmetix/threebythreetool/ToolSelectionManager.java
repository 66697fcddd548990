/*
 * Remembers in memory which tool type each player picked, keyed by UUID; a player reads as AXE
 * until a type is set or after clear.
 */
package me.garmetix.threebythreetool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ToolSelectionManager {

    /**
     * The map is not synchronized, and entries remain until clear is called.
     */
    private final Map<UUID, ToolType> selectedTools = new HashMap<>();

    public ToolType getSelectedTool(Player player) {
        return selectedTools.getOrDefault(player.getUniqueId(), ToolType.AXE);
    }

    public void setSelectedTool(Player player, ToolType type) {
        selectedTools.put(player.getUniqueId(), type);
    }

    public void clear(Player player) {
        selectedTools.remove(player.getUniqueId());
    }
}
