/*
 * Ensures the German and English language files exist in the plugin's `languages` folder and
 * merges in any message keys they lack. For each language it copies the bundled file on first run,
 * loads it, and registers every expected key with its text as a default. It then saves with
 * `copyDefaults` enabled, so missing keys are written while text already in the file stays as
 * edited. Both languages go through the shared `save` step, which logs a failed write instead of
 * throwing.
 */
package me.garmetix.threebythreetool;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds one hard-coded default text per message key for each language; the key sets of the two
 * languages are identical.
 */
public class LanguageUpdater {

    /**
     * Supplies the data folder, the bundled jar resources and the logger used by every step.
     */
    private final ThreeByThreeToolPlugin plugin;

    public LanguageUpdater(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * German is handled before English, but the two are independent: each reads and writes only
     * its own file, and a failed German save is only logged, so English still runs.
     */
    public void update() {
        updateGerman();
        updateEnglish();
    }

    /**
     * Follows the steps copy if absent, load, register defaults, then save; registering defaults
     * before `save` is what lets `copyDefaults` write them out.
     */
    private void updateGerman() {
        File languageFolder = new File(plugin.getDataFolder(), "languages");

        // Creates the folder so the `File` below points into an existing directory; the boolean
        // result of `mkdirs` is not checked.
        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }

        File deFile = new File(languageFolder, "messages_de.yml");

        // Copies the jar's bundled file only when none is on disk; `false` means an existing file
        // is never overwritten, so text edited on the server survives restarts.
        if (!deFile.exists()) {
            plugin.saveResource("languages/messages_de.yml", false);
        }

        // Reads the current file contents; the `addDefault` calls below only fill the defaults
        // layer and never replace values that were loaded here.
        FileConfiguration de = YamlConfiguration.loadConfiguration(deFile);

        // ==================================================
        // ALLGEMEINE NACHRICHTEN
        // ==================================================

        de.addDefault("messages.no-permission", "&cDu hast keine Berechtigung.");
        // Keys under `messages.` are read by `MessageManager.get`, which adds the `messages.`
        // prefix itself, so callers pass only the part after it.
        de.addDefault("messages.editor-no-permission", "&cDu hast keine Berechtigung, den Axt-Editor zu öffnen.");
        de.addDefault("messages.only-players", "&cNur Spieler können diesen Befehl nutzen.");
        de.addDefault("messages.config-reloaded", "&aConfig neu geladen!");
        de.addDefault("messages.material-saved", "&aMaterial gespeichert!");
        // `%size%` appears twice and `String.replace` swaps every occurrence, so a size of 3
        // renders as "3x3".
        de.addDefault("messages.size-saved", "&aAbbaugröße auf &e%size%x%size% &agesetzt.");
        de.addDefault("messages.name-input", "&eBitte gib den neuen Axt-Namen in den Chat ein.");
        de.addDefault("messages.name-color-info", "&7Farbcodes mit & sind erlaubt.");
        // The `&r` before `%name%` resets formatting so the inserted name starts without the green
        // `&a` color.
        de.addDefault("messages.name-saved", "&aAxt-Name gespeichert: &r%name%");
        de.addDefault("messages.lore-input", "&eBitte gib die neue Lore in den Chat ein.");
        de.addDefault("messages.lore-info", "&7Mehrere Zeilen mit | trennen.");
        de.addDefault("messages.lore-example", "&7Beispiel: &7Legendäre Axt|&eNur für Owner|&aViel Spaß");
        de.addDefault("messages.lore-saved", "&aAxt-Lore gespeichert!");
        de.addDefault("messages.axe-received", "&aDu hast eine &6%size%x%size% Axt &aerhalten.");
        de.addDefault("messages.enchant-reset", "&cAlle Verzauberungen wurden entfernt.");
        de.addDefault("messages.enchant-level", "&a%enchant% &7ist jetzt Level &e%level%");

        // ==================================================
        // HAUPT GUI
        // ==================================================

        de.addDefault("gui.main-title", "&6&l3x3 Axt Editor");
        de.addDefault("gui.material-title", "&6Material auswählen");
        de.addDefault("gui.size-title", "&6Größe auswählen");
        de.addDefault("gui.repair-title", "&6Repair Cost");
        de.addDefault("gui.enchant-title", "&6Verzauberungen");

        de.addDefault("gui.material", "&6Material");
        de.addDefault("gui.name", "&6Name");
        de.addDefault("gui.lore", "&6Lore");
        de.addDefault("gui.size", "&6Größe");
        de.addDefault("gui.repair", "&6Repair Cost");
        de.addDefault("gui.enchantments", "&6Verzauberungen");
        de.addDefault("gui.create", "&aAxt herstellen");

        // Although it sits among the GUI texts, this key is under `messages.`, so it is fetched
        // with `get("axe-size")` rather than `getGui`.
        de.addDefault("messages.axe-size", "&7Abbaugröße:");

        de.addDefault("gui.current", "&7Aktuell:");
        de.addDefault("gui.current-lines", "&7Aktuelle Zeilen:");
        de.addDefault("gui.click", "&a▶ Zum Ändern klicken");
        de.addDefault("gui.create-lore", "&7Erstellt die aktuelle Axt.");

        de.addDefault("gui.back", "&cZurück");
        de.addDefault("gui.repair-current", "&6Aktueller Repair Cost");

        // ==================================================
        // ENCHANT GUI
        // ==================================================

        de.addDefault("enchant-gui.title", "&6Verzauberungen");
        de.addDefault("enchant-gui.level", "&7Aktuelles Level:");
        de.addDefault("enchant-gui.edit", "&a▶ Linksklick +1 | Rechtsklick -1");
        de.addDefault("enchant-gui.reset", "&cAlle Verzauberungen entfernen");

        // ==================================================
        // MATERIAL GUI
        // ==================================================

        de.addDefault("gui.material-wooden", "&6Holzaxt");
        de.addDefault("gui.material-stone", "&7Steinaxt");
        de.addDefault("gui.material-copper", "&6Kupferaxt");
        de.addDefault("gui.material-iron", "&fEisenaxt");
        de.addDefault("gui.material-golden", "&eGoldaxt");
        de.addDefault("gui.material-diamond", "&bDiamantaxt");
        de.addDefault("gui.material-netherite", "&8Netherite Axt");

        de.addDefault("gui.create-click", "&a▶ Klicken");

        // ==================================================
        // VERZAUBERUNGEN
        // ==================================================

        de.addDefault("enchantments.protection", "Schutz");
        de.addDefault("enchantments.fire_protection", "Feuerschutz");
        de.addDefault("enchantments.feather_falling", "Federfall");
        de.addDefault("enchantments.blast_protection", "Explosionsschutz");
        de.addDefault("enchantments.projectile_protection", "Schusssicher");
        de.addDefault("enchantments.respiration", "Atmung");
        de.addDefault("enchantments.aqua_affinity", "Wasseraffinität");
        de.addDefault("enchantments.thorns", "Dornen");
        de.addDefault("enchantments.depth_strider", "Wasserläufer");
        de.addDefault("enchantments.frost_walker", "Eisläufer");
        de.addDefault("enchantments.binding_curse", "Fluch der Bindung");
        de.addDefault("enchantments.soul_speed", "Seelenläufer");
        de.addDefault("enchantments.swift_sneak", "Schleichen");
        de.addDefault("enchantments.sharpness", "Schärfe");
        de.addDefault("enchantments.smite", "Bann");
        de.addDefault("enchantments.bane_of_arthropods", "Nemesis der Gliederfüßer");
        de.addDefault("enchantments.knockback", "Rückstoß");
        de.addDefault("enchantments.fire_aspect", "Verbrennung");
        de.addDefault("enchantments.looting", "Plünderung");
        de.addDefault("enchantments.sweeping_edge", "Schwungkraft");
        de.addDefault("enchantments.efficiency", "Effizienz");
        de.addDefault("enchantments.silk_touch", "Behutsamkeit");
        de.addDefault("enchantments.unbreaking", "Haltbarkeit");
        de.addDefault("enchantments.fortune", "Glück");
        de.addDefault("enchantments.power", "Stärke");
        de.addDefault("enchantments.punch", "Schlag");
        de.addDefault("enchantments.flame", "Flamme");
        de.addDefault("enchantments.infinity", "Unendlichkeit");
        de.addDefault("enchantments.luck_of_the_sea", "Glück des Meeres");
        de.addDefault("enchantments.lure", "Köder");
        de.addDefault("enchantments.loyalty", "Treue");
        de.addDefault("enchantments.impaling", "Harpune");
        de.addDefault("enchantments.riptide", "Sog");
        de.addDefault("enchantments.channeling", "Entladung");
        de.addDefault("enchantments.multishot", "Mehrfachschuss");
        de.addDefault("enchantments.quick_charge", "Schnellladen");
        de.addDefault("enchantments.piercing", "Durchschuss");
        de.addDefault("enchantments.density", "Dichte");
        de.addDefault("enchantments.breach", "Durchbruch");
        de.addDefault("enchantments.wind_burst", "Windstoß");
        de.addDefault("enchantments.mending", "Reparatur");
        de.addDefault("enchantments.vanishing_curse", "Fluch des Verschwindens");
        de.addDefault("enchantments.lunge", "Ausfallschritt");

        // Writing the file is what persists the newly registered defaults; without it the merged
        // keys would exist only in memory.
        save(deFile, de);
    }

    /**
     * Mirrors `updateGerman` step for step with the same key set, differing only in file name and
     * text.
     */
    private void updateEnglish() {
        File languageFolder = new File(plugin.getDataFolder(), "languages");

        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }

        File enFile = new File(languageFolder, "messages_en.yml");

        // The bundled file is copied only on first run, so an English file that already exists
        // keeps its edits.
        if (!enFile.exists()) {
            plugin.saveResource("languages/messages_en.yml", false);
        }

        // Values already present in the English file take precedence over every default registered
        // below.
        FileConfiguration en = YamlConfiguration.loadConfiguration(enFile);

        // ==================================================
        // GENERAL MESSAGES
        // ==================================================

        en.addDefault("messages.no-permission", "&cYou do not have permission.");
        en.addDefault("messages.editor-no-permission", "&cYou are not allowed to open the axe editor.");
        en.addDefault("messages.only-players", "&cOnly players can use this command.");
        en.addDefault("messages.config-reloaded", "&aConfig reloaded!");
        en.addDefault("messages.material-saved", "&aMaterial saved!");
        en.addDefault("messages.size-saved", "&aMining size set to &e%size%x%size%&a.");
        en.addDefault("messages.name-input", "&ePlease enter the new axe name in chat.");
        en.addDefault("messages.name-color-info", "&7Color codes using & are allowed.");
        en.addDefault("messages.name-saved", "&aAxe name saved: &r%name%");
        en.addDefault("messages.lore-input", "&ePlease enter the new lore in chat.");
        en.addDefault("messages.lore-info", "&7Separate multiple lines with |.");
        en.addDefault("messages.lore-example", "&7Example: &7Legendary Axe|&eOwner only|&aHave fun");
        en.addDefault("messages.lore-saved", "&aAxe lore saved!");
        en.addDefault("messages.axe-received", "&aYou received a &6%size%x%size% Axe&a.");
        en.addDefault("messages.enchant-reset", "&cAll enchantments have been removed.");
        en.addDefault("messages.enchant-level", "&a%enchant% &7is now level &e%level%");

        // ==================================================
        // MAIN GUI
        // ==================================================

        en.addDefault("gui.main-title", "&6&l3x3 Axe Editor");
        en.addDefault("gui.material-title", "&6Select Material");
        en.addDefault("gui.size-title", "&6Select Size");
        en.addDefault("gui.repair-title", "&6Repair Cost");
        en.addDefault("gui.enchant-title", "&6Enchantments");

        en.addDefault("gui.material", "&6Material");
        en.addDefault("gui.name", "&6Name");
        en.addDefault("gui.lore", "&6Lore");
        en.addDefault("gui.size", "&6Mining Size");
        en.addDefault("gui.repair", "&6Repair Cost");
        en.addDefault("gui.enchantments", "&6Enchantments");
        en.addDefault("gui.create", "&aCreate Axe");

        en.addDefault("messages.axe-size", "&7Mining Size:");

        en.addDefault("gui.current", "&7Current:");
        en.addDefault("gui.current-lines", "&7Current Lines:");
        en.addDefault("gui.click", "&a▶ Click to change");
        en.addDefault("gui.create-lore", "&7Creates the current axe.");

        en.addDefault("gui.back", "&cBack");
        en.addDefault("gui.repair-current", "&6Current Repair Cost");

        // ==================================================
        // ENCHANT GUI
        // ==================================================

        en.addDefault("enchant-gui.title", "&6Enchantments");
        en.addDefault("enchant-gui.level", "&7Current Level:");
        en.addDefault("enchant-gui.edit", "&a▶ Left click +1 | Right click -1");
        en.addDefault("enchant-gui.reset", "&cRemove all enchantments");

        // ==================================================
        // MATERIAL GUI
        // ==================================================

        en.addDefault("gui.material-wooden", "&6Wooden Axe");
        en.addDefault("gui.material-stone", "&7Stone Axe");
        en.addDefault("gui.material-copper", "&6Copper Axe");
        en.addDefault("gui.material-iron", "&fIron Axe");
        en.addDefault("gui.material-golden", "&eGolden Axe");
        en.addDefault("gui.material-diamond", "&bDiamond Axe");
        en.addDefault("gui.material-netherite", "&8Netherite Axe");

        en.addDefault("gui.create-click", "&a▶ Click");

        // ==================================================
        // ENCHANTMENTS
        // ==================================================

        en.addDefault("enchantments.protection", "Protection");
        en.addDefault("enchantments.fire_protection", "Fire Protection");
        en.addDefault("enchantments.feather_falling", "Feather Falling");
        en.addDefault("enchantments.blast_protection", "Blast Protection");
        en.addDefault("enchantments.projectile_protection", "Projectile Protection");
        en.addDefault("enchantments.respiration", "Respiration");
        en.addDefault("enchantments.aqua_affinity", "Aqua Affinity");
        en.addDefault("enchantments.thorns", "Thorns");
        en.addDefault("enchantments.depth_strider", "Depth Strider");
        en.addDefault("enchantments.frost_walker", "Frost Walker");
        en.addDefault("enchantments.binding_curse", "Curse of Binding");
        en.addDefault("enchantments.soul_speed", "Soul Speed");
        en.addDefault("enchantments.swift_sneak", "Swift Sneak");
        en.addDefault("enchantments.sharpness", "Sharpness");
        en.addDefault("enchantments.smite", "Smite");
        en.addDefault("enchantments.bane_of_arthropods", "Bane of Arthropods");
        en.addDefault("enchantments.knockback", "Knockback");
        en.addDefault("enchantments.fire_aspect", "Fire Aspect");
        en.addDefault("enchantments.looting", "Looting");
        en.addDefault("enchantments.sweeping_edge", "Sweeping Edge");
        en.addDefault("enchantments.efficiency", "Efficiency");
        en.addDefault("enchantments.silk_touch", "Silk Touch");
        en.addDefault("enchantments.unbreaking", "Unbreaking");
        en.addDefault("enchantments.fortune", "Fortune");
        en.addDefault("enchantments.power", "Power");
        en.addDefault("enchantments.punch", "Punch");
        en.addDefault("enchantments.flame", "Flame");
        en.addDefault("enchantments.infinity", "Infinity");
        en.addDefault("enchantments.luck_of_the_sea", "Luck of the Sea");
        en.addDefault("enchantments.lure", "Lure");
        en.addDefault("enchantments.loyalty", "Loyalty");
        en.addDefault("enchantments.impaling", "Impaling");
        en.addDefault("enchantments.riptide", "Riptide");
        en.addDefault("enchantments.channeling", "Channeling");
        en.addDefault("enchantments.multishot", "Multishot");
        en.addDefault("enchantments.quick_charge", "Quick Charge");
        en.addDefault("enchantments.piercing", "Piercing");
        en.addDefault("enchantments.density", "Density");
        en.addDefault("enchantments.breach", "Breach");
        en.addDefault("enchantments.wind_burst", "Wind Burst");
        en.addDefault("enchantments.mending", "Mending");
        en.addDefault("enchantments.vanishing_curse", "Curse of Vanishing");
        en.addDefault("enchantments.lunge", "Lunge");

        // Persists the English file the same way, adding only the keys it lacked.
        save(enFile, en);
    }

    /**
     * Setting `copyDefaults(true)` just before saving makes `save` write every default whose key
     * is absent from the file. For example, a file missing `enchantments.lunge` gains it, while a
     * customized `gui.back` keeps its own text.
     */
    private void save(File file, FileConfiguration cfg) {
        cfg.options().copyDefaults(true);

        try {
            cfg.save(file);
        } catch (IOException e) {
            // An `IOException` is logged and printed rather than rethrown, so the caller continues
            // with the in-memory values only.
            plugin.getLogger().severe("Konnte Sprachdatei nicht speichern: " + file.getName());
            e.printStackTrace();
        }
    }
}
