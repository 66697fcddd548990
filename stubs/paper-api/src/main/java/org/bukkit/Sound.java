// Stand-in for the Paper API (not served here): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK
}
