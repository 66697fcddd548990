// Stand-in for the Paper API (not served here): the four directions a player can face.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
