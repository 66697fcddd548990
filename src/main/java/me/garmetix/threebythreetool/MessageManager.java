/*
 * Loads the language file chosen by the plugin config and serves its texts with color codes
 * converted. `load` picks `messages_<language>.yml`, copying the bundled file if absent; each
 * getter prefixes its section and supplies a fallback for missing keys. Keys added by
 * `LanguageUpdater` are visible only if it wrote them before `load` ran.
 */
package me.garmetix.threebythreetool;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

    private final ThreeByThreeToolPlugin plugin;
    /**
     * Replaced on each `load`; non-null once the constructor returns.
     */
    private FileConfiguration messages;

    public MessageManager(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {

        // Defaults to "de"; lowercasing maps a setting of "EN" to `messages_en.yml`.
        String language = plugin.getConfig().getString("language", "de").toLowerCase();

        File languageFolder = new File(plugin.getDataFolder(), "languages");

        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }

        File file = new File(languageFolder, "messages_" + language + ".yml");

        if (!file.exists()) {
            // Bukkit's `saveResource` throws `IllegalArgumentException` if the jar bundles no file
            // for the configured language.
            plugin.saveResource("languages/messages_" + language + ".yml", false);
        }

        messages = YamlConfiguration.loadConfiguration(file);
    }

    // ==========================================
    // ALLGEMEINE NACHRICHTEN
    // ==========================================

    public String get(String path) {
        // A missing key yields a visible red "Missing message: <path>" instead of null.
        return color(messages.getString("messages." + path, "&cMissing message: " + path));
    }

    public String get(String path, String placeholder, String value) {
        // Coloring happens before replacement, so an `&` inside an inserted value is left
        // unconverted.
        return get(path).replace(placeholder, value);
    }

    public String get(String path, String placeholder1, String value1, String placeholder2, String value2) {
        return get(path)
                .replace(placeholder1, value1)
                .replace(placeholder2, value2);
    }

    // ==========================================
    // GUI TEXTE
    // ==========================================

    public String getGui(String path) {
        return color(messages.getString("gui." + path, "&cMissing GUI: " + path));
    }

    // ==========================================
    // ENCHANT GUI TEXTE
    // ==========================================

    public String getEnchantGui(String path) {
        return color(messages.getString("enchant-gui." + path, "&cMissing Enchant GUI: " + path));
    }

    // ==========================================
    // VERZAUBERUNG ÜBERSETZUNGEN
    // ==========================================

    public String getEnchantmentName(String key) {
        // Falls back to the raw key, for example "sharpness".
        return color(messages.getString("enchantments." + key, key));
    }

    // ==========================================
    // FARBCODES
    // ==========================================

    private String color(String text) {
        if (text == null) return "";
        // Converts every `&`, including a literal one, into a `§` code.
        return text.replace("&", "§");
    }
}
