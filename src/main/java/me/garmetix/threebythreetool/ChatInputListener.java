/*
 * Turns the next chat message of a player flagged by a menu button into either the selected tool's
 * lore or its name. A menu calls waitForName or waitForLore, and the player's next message is
 * cancelled so it is not broadcast. The flag is then cleared, and the config write, confirmation
 * and reopening of the main menu are handed to the main thread. Each flag is used up by one
 * message.
 */
package me.garmetix.threebythreetool;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatInputListener implements Listener {

    private final ThreeByThreeToolPlugin plugin;

    // Filled on the main thread and read on the chat thread.
    private final Set<UUID> waitingForName = ConcurrentHashMap.newKeySet();
    private final Set<UUID> waitingForLore = ConcurrentHashMap.newKeySet();

    public ChatInputListener(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    public void waitForName(Player player) {
        waitingForName.add(player.getUniqueId());
    }

    public void waitForLore(Player player) {
        waitingForLore.add(player.getUniqueId());
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Lore is checked first, so a player flagged for both gives lore now and a name with the
        // following message.
        if (waitingForLore.contains(uuid)) {
            event.setCancelled(true);
            waitingForLore.remove(uuid);

            String input = event.getMessage();

            // Pipes split the message into lines, so "a|b" gives two lines; split drops trailing
            // empty pieces, so "a||" gives one.
            List<String> lore = Arrays.asList(input.split("\\|"));

            // Config and inventory calls are deferred to the main server thread, since this
            // handler runs asynchronously.
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getConfigManager().setLore(player, lore);
                player.sendMessage(plugin.getMessageManager().get("lore-saved"));
                plugin.getGuiManager().openMainMenu(player);
            });

            return;
        }

        if (!waitingForName.contains(uuid)) {
            return;
        }

        event.setCancelled(true);
        waitingForName.remove(uuid);

        String rawName = event.getMessage();

        Bukkit.getScheduler().runTask(plugin, () -> {
            plugin.getConfigManager().setName(player, rawName);
            // The name is stored with its '&' codes as typed; only the confirmation swaps them for
            // '§' so it shows colored.
            player.sendMessage(plugin.getMessageManager().get("name-saved", "%name%", rawName.replace("&", "§")));
            plugin.getGuiManager().openMainMenu(player);
        });
    }
}
