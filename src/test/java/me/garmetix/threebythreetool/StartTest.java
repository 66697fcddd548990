/*
 * Checks the files the plug-in writes on its first start and what survives a second start on the
 * same folder. ServerTest starts a server before each test and keeps its start output. In the
 * second test, restart() starts again on that folder, so the edits written in between show which
 * files the plug-in keeps, fills up or rewrites.
 */
package me.garmetix.threebythreetool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startWritesEveryFileAndAnswersTheConsole() {
        assertTrue(startOutput.contains("[3x3Tool]   3x3Tool v1.6 wurde erfolgreich gestartet!"));
        assertTrue(run("console toolreload").contains("[an Konsole] §aConfig neu geladen!"));
        assertTrue(run("console give3x3tool").contains("[an Konsole] §cNur Spieler können diesen Befehl nutzen."));

        YamlConfiguration config = file("config.yml");
        assertEquals("de", config.getString("language"));
        assertEquals("&fworld_the_end", config.getString("world-display.world_the_end"));
        // A fresh start writes display entries for three worlds.
        assertEquals(3, config.getConfigurationSection("world-display").getKeys(false).size());

        YamlConfiguration enchantments = file("VerzauberungsListe.yml");
        // The enchantment list holds 43 entries, and lunge is enabled.
        assertEquals(43, enchantments.getConfigurationSection("enchantments").getKeys(false).size());
        assertTrue(enchantments.getBoolean("enchantments.lunge", false));

        YamlConfiguration german = file("languages/messages_de.yml");
        YamlConfiguration english = file("languages/messages_en.yml");
        // Both language files must have exactly the same key paths, so a message added to one must
        // be added to the other.
        assertEquals(german.getKeys(true), english.getKeys(true));
        assertEquals("&aAxt-Lore gespeichert!", german.getString("messages.lore-saved"));
        assertEquals("Lunge", english.getString("enchantments.lunge"));

        // The .update-1.6 file is written on the first start; the restart test checks that the
        // update message is not printed again.
        assertTrue(new File(folder, "plugins/3x3Tool/.update-1.6").exists());
        YamlConfiguration bStats = YamlConfiguration.loadConfiguration(new File(folder, "plugins/bStats/config.yml"));
        assertNotNull(bStats.getString("serverUuid"));
        // The default of true makes this pass only if false was written.
        assertFalse(bStats.getBoolean("enabled", true));
    }

    @Test
    void restartKeepsEditsAndRunsTheUpdateOnce() throws Exception {
        assertTrue(startOutput.contains("Starte einmaliges Update für Version 1.6..."));
        File german = new File(folder, "plugins/3x3Tool/languages/messages_de.yml");
        // The message file now has one changed key. After the restart that text is used, and the
        // missing material-saved message is filled back in.
        Files.writeString(german.toPath(), "messages:\n  config-reloaded: '&aNeu!'\n");
        File config = new File(folder, "plugins/3x3Tool/config.yml");
        // Likewise for config.yml: the edited display name of world survives, and the removed
        // world_nether entry comes back.
        Files.writeString(config.toPath(), "language: de\nworld-display:\n  world: '&aOberwelt'\n");

        String output = restart();

        assertFalse(output.contains("Starte einmaliges Update"));
        assertTrue(run("console axtreload").contains("§aNeu!"));
        assertEquals("&aOberwelt", file("config.yml").getString("world-display.world"));
        assertEquals("&fworld_nether", file("config.yml").getString("world-display.world_nether"));
        assertEquals("&aMaterial gespeichert!", file("languages/messages_de.yml").getString("messages.material-saved"));
    }
}
