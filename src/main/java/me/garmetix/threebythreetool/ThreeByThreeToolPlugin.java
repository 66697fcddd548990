/*
 * Serves as the plugin's entry point. On enable it makes sure the config has a language default
 * and a display name for each loaded world, and runs a one-time upgrade guarded by a marker file.
 * It then copies the bundled German and English message files if they are missing, builds the
 * shared managers and registers the event listeners. The managers live in fields and reach other
 * classes only through the getters, so onEnable creates every one of them before any listener is
 * registered. onCommand serves three commands; each accepts two names and two permission nodes.
 */
package me.garmetix.threebythreetool;

import java.io.File;
import java.io.IOException;

import me.garmetix.threebythreetool.bstats.bukkit.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ThreeByThreeToolPlugin extends JavaPlugin implements Listener {

    private GUIManager guiManager;
    private ToolCreator toolCreator;
    private ConfigManager configManager;
    private ChatInputListener chatInputListener;
    private EnchantmentGUI enchantmentGUI;
    private ToolSelectionManager toolSelectionManager;
    private MessageManager messageManager;

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config.yml only when none exists. reloadConfig then
        // rereads the file from disk, so the added "language" default and copyDefaults(true) merge
        // that key into what saveConfig writes back.
        saveDefaultConfig();
        reloadConfig();
        getConfig().addDefault("language", "de");
        getConfig().options().copyDefaults(true);
        saveConfig();

        // The version string becomes part of the marker file name, so passing a new string runs
        // the upgrade steps once more on data folders that already exist.
        runUpdate("1.6");
        // Runs on every start regardless of the marker, so worlds added since the last start still
        // get an entry.
        addWorldDisplayDefaults();

        getLogger().info("Language geladen: " + getConfig().getString("language"));

        new EnchantmentListUpdater(this).update();

        File languageFolder = new File(getDataFolder(), "languages");
        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }
        // Each bundled language file is copied only when absent, and saveResource with false never
        // overwrites, so edited message files survive restarts.
        if (!new File(languageFolder, "messages_de.yml").exists()) {
            saveResource("languages/messages_de.yml", false);
        }
        if (!new File(languageFolder, "messages_en.yml").exists()) {
            saveResource("languages/messages_en.yml", false);
        }

        guiManager = new GUIManager(this);
        toolCreator = new ToolCreator(this);
        configManager = new ConfigManager(this);
        chatInputListener = new ChatInputListener(this);
        enchantmentGUI = new EnchantmentGUI(this);

        // The language files are updated before MessageManager is constructed, and the reload
        // command keeps the same order: update first, then load.
        new LanguageUpdater(this).update();
        messageManager = new MessageManager(this);

        toolSelectionManager = new ToolSelectionManager();

        // Listeners are registered only after every manager field is set, because they receive the
        // plugin and reach the managers through its getters.
        Bukkit.getPluginManager().registerEvents(new ToolBreakListener(this), this);
        Bukkit.getPluginManager().registerEvents(new GUIListener(this), this);
        Bukkit.getPluginManager().registerEvents(chatInputListener, this);
        Bukkit.getPluginManager().registerEvents(new EnchantmentListener(this), this);
        Bukkit.getPluginManager().registerEvents(new HoeTillListener(this), this);

        int pluginId = 32469;
        new Metrics(this, pluginId);

        getLogger().info(" ");
        getLogger().info("  \u2588\u2588\u2588\u2588\u2588\u2588\u2557 \u2588\u2588\u2557  \u2588\u2588\u2557\u2588\u2588\u2588\u2588\u2588\u2588\u2557 \u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2557 \u2588\u2588\u2588\u2588\u2588\u2588\u2557  \u2588\u2588\u2588\u2588\u2588\u2588\u2557 \u2588\u2588\u2557     ");
        getLogger().info("  \u255a\u2550\u2550\u2550\u2550\u2588\u2588\u2557\u255a\u2588\u2588\u2557\u2588\u2588\u2554\u255d\u255a\u2550\u2550\u2550\u2550\u2588\u2588\u2557\u255a\u2550\u2550\u2588\u2588\u2554\u2550\u2550\u255d\u2588\u2588\u2554\u2550\u2550\u2550\u2588\u2588\u2557\u2588\u2588\u2554\u2550\u2550\u2550\u2588\u2588\u2557\u2588\u2588\u2551     ");
        getLogger().info("   \u2588\u2588\u2588\u2588\u2588\u2554\u255d \u255a\u2588\u2588\u2588\u2554\u255d  \u2588\u2588\u2588\u2588\u2588\u2554\u255d   \u2588\u2588\u2551   \u2588\u2588\u2551   \u2588\u2588\u2551\u2588\u2588\u2551   \u2588\u2588\u2551\u2588\u2588\u2551     ");
        getLogger().info("   \u255a\u2550\u2550\u2550\u2588\u2588\u2557 \u2588\u2588\u2554\u2588\u2588\u2557  \u255a\u2550\u2550\u2550\u2588\u2588\u2557   \u2588\u2588\u2551   \u2588\u2588\u2551   \u2588\u2588\u2551\u2588\u2588\u2551   \u2588\u2588\u2551\u2588\u2588\u2551     ");
        getLogger().info("  \u2588\u2588\u2588\u2588\u2588\u2588\u2554\u255d\u2588\u2588\u2554\u255d \u2588\u2588\u2557\u2588\u2588\u2588\u2588\u2588\u2588\u2554\u255d   \u2588\u2588\u2551   \u255a\u2588\u2588\u2588\u2588\u2588\u2588\u2554\u255d\u255a\u2588\u2588\u2588\u2588\u2588\u2588\u2554\u255d\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2557");
        getLogger().info("  \u255a\u2550\u2550\u2550\u2550\u2550\u255d \u255a\u2550\u255d  \u255a\u2550\u255d\u255a\u2550\u2550\u2550\u2550\u2550\u255d    \u255a\u2550\u255d    \u255a\u2550\u2550\u2550\u2550\u2550\u255d  \u255a\u2550\u2550\u2550\u2550\u2550\u255d \u255a\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
        getLogger().info(" ");
        getLogger().info("  3x3Tool v" + getDescription().getVersion() + " wurde erfolgreich gestartet!");
        getLogger().info(" ");
    }

    /**
     * Runs its steps at most once per version string by leaving an empty ".update-<version>" file
     * in the data folder. If creating that file fails, only a warning is logged, and the steps run
     * again on the next start.
     */
    private void runUpdate(String version) {
        File updateFlag = new File(getDataFolder(), ".update-" + version);
        if (updateFlag.exists()) {
            return;
        }
        getLogger().info("Starte einmaliges Update für Version " + version + "...");
        addWorldDisplayDefaults();
        new EnchantmentListUpdater(this).update();
        try {
            updateFlag.createNewFile();
            getLogger().info("Update " + version + " abgeschlossen.");
        } catch (IOException e) {
            getLogger().warning("Update-Datei .update-" + version + " konnte nicht erstellt werden.");
            e.printStackTrace();
        }
    }

    /**
     * For each currently loaded world without a "world-display.<name>" key, it stores the world
     * name prefixed with "&f", so a world named "mine" gets "&fmine". Existing entries are never
     * overwritten, and the file is written only when at least one key was added.
     */
    private void addWorldDisplayDefaults() {
        boolean changed = false;
        for (World world : Bukkit.getWorlds()) {
            String path = "world-display." + world.getName();
            if (!getConfig().contains(path)) {
                getConfig().set(path, "&f" + world.getName());
                changed = true;
            }
        }
        if (changed) {
            saveConfig();
        }
    }

    /**
     * Returns true for every recognised command name, including denied permissions and wrong
     * sender types, so Bukkit prints no usage text. It returns false only for a name it does not
     * handle.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("axteditor") || command.getName().equalsIgnoreCase("tooleditor")) {
            if (sender instanceof Player player) {
                // Holding either the old-style or the new-style node is enough; access is denied
                // only when both are missing.
                if (!player.hasPermission("threebyaxt.editor") && !player.hasPermission("threexthreetool.editor")) {
                    player.sendMessage(messageManager.get("editor-no-permission"));
                    return true;
                }
                guiManager.openToolSelectionMenu(player);
                return true;
            } else {
                sender.sendMessage("Nur Spieler.");
                return true;
            }
        } else if (command.getName().equalsIgnoreCase("axtreload") || command.getName().equalsIgnoreCase("toolreload")) {
            // Only the permission is checked here, so the console can reload as well.
            if (!sender.hasPermission("threebyaxt.reload") && !sender.hasPermission("threexthreetool.reload")) {
                sender.sendMessage("§cKeine Berechtigung.");
                return true;
            }
            // Order matters: the config is reread first so the chosen language is current, then
            // world defaults and language files are brought up to date, and only then are messages
            // loaded. The confirmation is fetched after loading, so it already uses the new
            // language.
            reloadConfig();
            addWorldDisplayDefaults();
            new LanguageUpdater(this).update();
            messageManager.load();
            sender.sendMessage(messageManager.get("config-reloaded"));
            return true;
        } else if (command.getName().equalsIgnoreCase("give3x3axt") || command.getName().equalsIgnoreCase("give3x3tool")) {
            if (sender instanceof Player player) {
                if (!player.hasPermission("threebyaxt.give") && !player.hasPermission("threexthreetool.give")) {
                    player.sendMessage(messageManager.get("no-permission"));
                    return true;
                }
                // The tool is built for the type the player last picked. addItem returns the
                // stacks that did not fit, and these are dropped at the player's feet so nothing
                // is lost when the inventory is full.
                ToolType selectedTool = toolSelectionManager.getSelectedTool(player);
                player.getInventory().addItem(toolCreator.createTool(selectedTool))
                        .values().forEach(rest -> player.getWorld().dropItemNaturally(player.getLocation(), rest));
                // The size shown in the message comes from the config manager for this player, not
                // from the created item.
                int size = configManager.getSize(player);
                player.sendMessage(messageManager.get("axe-received", "%size%", String.valueOf(size)));
                return true;
            } else {
                sender.sendMessage(messageManager.get("only-players"));
                return true;
            }
        }
        return false;
    }

    /**
     * These getters return the instances made in onEnable, so they hold null until onEnable has
     * run.
     */
    public GUIManager getGuiManager() {
        return guiManager;
    }

    public ToolCreator getToolCreator() {
        return toolCreator;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ChatInputListener getChatInputListener() {
        return chatInputListener;
    }

    public EnchantmentGUI getEnchantmentGUI() {
        return enchantmentGUI;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public ToolSelectionManager getToolSelectionManager() {
        return toolSelectionManager;
    }
}
