// Stand-in for the Paper API (not served here).
package org.bukkit;

public interface Keyed {

    NamespacedKey getKey();
}
