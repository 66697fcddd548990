// Stand-in for the Paper API (not served here).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

    void giveExp(int amount);
}
