/*
 * Drives the tool editor through console lines and checks the printed menus and messages and the
 * values the plug-in writes to config.yml. Each test gets a fresh server on its own temporary
 * folder from ServerTest, so the steps inside one test build on each other. openEditor opens one
 * tool's editor as an operator. Later "click" lines press slots of whichever menu is open, and
 * "chat" lines answer prompts. configInt and file read config.yml back after each step.
 */
package me.garmetix.threebythreetool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditorTest extends ServerTest {

    /**
     * The main editor menu keeps the axe title for every tool type, as the shovel test below
     * shows. Tests match it after a save or a back button to check that the editor returned there.
     */
    private static final String MAIN_MENU = "Menü geöffnet: §6§l3x3 Axt Editor";

    /**
     * Opens the editor of the tool in the given slot of the selection menu as an operator.
     */
    private void openEditor(int toolSlot) {
        // Without 'op' the command answers with the permission error checked first below. In the
        // selection menu, slot 10 gives the axe, 11 the pickaxe, 12 the shovel, 13 the hoe and 14
        // the shears, as the config paths and previews in these tests show.
        run("op", "/tooleditor", "click " + toolSlot);
    }

    private int configInt(String path) {
        // -1 stands for a missing key, so a setting that was never written fails an equality check
        // instead of reading as 0.
        return file("config.yml").getInt(path, -1);
    }

    @Test
    void editorCommandNeedsPermissionAndAPlayer() {
        // Before 'op' runs, the player has no permission; after it, /axteditor opens the same tool
        // selection, and the console gets a players-only answer.
        assertTrue(run("/tooleditor").contains("[an Steve] §cDu hast keine Berechtigung, den Axt-Editor zu öffnen."));
        assertTrue(run("op", "/axteditor").contains("Menü geöffnet: §6§lWerkzeug auswählen"));
        assertTrue(run("console tooleditor").contains("[an Konsole] Nur Spieler."));
    }

    @Test
    void selectionOpensTheEditorOfTheChosenType() {
        openEditor(14);
        String output = run("show");
        assertTrue(output.contains("Menü: §6§l3x3 Axt Editor"));
        assertTrue(output.contains("13: SHEARS x1 \"§f§l3x3 Schere\""));
        // Running the command again returns to the selection, where slot 11 opens the pickaxe
        // editor with its own preview in slot 13.
        assertTrue(run("/tooleditor", "click 11", "show").contains("13: WOODEN_PICKAXE x1 \"§b§l3x3 Pickaxe\""));
        run("/tooleditor");
        // Slot 0 of the selection holds no tool, so clicking it prints nothing at all.
        assertEquals("", run("click 0"));
    }

    @Test
    void materialMenuStoresTheClickedTier() {
        openEditor(12);
        // Slot 10 of the main menu opens the material menu, whose netherite button keeps the axe
        // label even for the shovel; slot 14 there saves the golden tier and returns to the main
        // menu.
        assertTrue(run("click 10", "show").contains("16: NETHERITE_SHOVEL x1 \"§8Netherite Axt\""));
        String output = run("click 14");
        assertTrue(output.contains("[an Steve] §aMaterial gespeichert!"));
        assertTrue(output.contains(MAIN_MENU));
        assertEquals("GOLDEN_SHOVEL", file("config.yml").getString("shovel.material"));
        // Slot 26 leaves the material menu without saving, and endsWith checks that the main menu
        // is the last thing printed.
        assertTrue(run("click 10", "click 26").endsWith(MAIN_MENU + "\n"));

        run("/tooleditor", "click 14", "click 10");
        output = run("show");
        assertTrue(output.contains("13: SHEARS x1 \"§fSchere\""));
        // Shears have a single material, offered in slot 13, so tier slot 10 stays empty.
        assertFalse(output.contains("  10: "));
        run("click 13");
        assertEquals("SHEARS", file("config.yml").getString("shears.material"));
    }

    @Test
    void nameIsTakenFromTheNextChatMessage() {
        openEditor(10);
        String output = run("click 11");
        // The prompt closes the menu so that the next chat message can be read as the name.
        assertTrue(output.contains("Menü geschlossen: §6§l3x3 Axt Editor"));
        assertTrue(output.contains("[an Steve] §eBitte gib den neuen Axt-Namen in den Chat ein."));
        output = run("chat &cBeil");
        assertTrue(output.contains("[an Steve] §aAxt-Name gespeichert: §r§cBeil"));
        assertTrue(output.contains(MAIN_MENU));
        // The answer to the prompt is not broadcast. The stored value keeps the & codes, while the
        // confirmation shows them translated.
        assertFalse(output.contains("<Steve>"));
        assertEquals("&cBeil", file("config.yml").getString("axt.name"));
        // Only that one message is consumed; the next one reaches chat again.
        assertTrue(run("chat hallo").contains("<Steve> hallo"));
    }

    @Test
    void loreIsSplitIntoLinesAtTheBar() {
        openEditor(13);
        assertTrue(run("click 12").contains("[an Steve] §7Mehrere Zeilen mit | trennen."));
        String output = run("chat Erste|&eZweite");
        assertTrue(output.contains("[an Steve] §aAxt-Lore gespeichert!"));
        // Each part between bars becomes one list entry, with its & codes kept as typed.
        assertEquals(List.of("Erste", "&eZweite"), file("config.yml").getStringList("hoe.lore"));
        // The lore button reports the stored line count, here 2.
        assertTrue(run("show").contains("§7Aktuelle Zeilen:, §e2,"));
    }

    @Test
    void sizeIsReadFromTheButtonName() {
        openEditor(10);
        // Slot 14 opens the size menu, whose slots map to odd widths: 10 gives 1, 11 gives 3, 12
        // gives 5, 13 gives 7 and 15 gives 11, as this and the later tests show.
        String output = run("click 14", "click 12");
        assertTrue(output.contains("[an Steve] §aAbbaugröße auf §e5x5 §agesetzt."));
        assertTrue(output.endsWith(MAIN_MENU + "\n"));
        assertEquals(5, configInt("axt.size"));
        run("click 14", "click 15");
        assertEquals(11, configInt("axt.size"));
        run("click 14", "click 10");
        assertEquals(1, configInt("axt.size"));
        run("click 14");
        // Slot 20 of the size menu is no size button and prints nothing.
        assertEquals("", run("click 20"));
    }

    @Test
    void repairCostStepsAndNeverDropsBelowZero() {
        openEditor(10);
        // Slot 15 opens the repair cost menu, where 16 adds 10 and 15 adds 1, so from 0 the result
        // is 11. Then 11 takes 1 off (10), 10 takes 10 off (0), and a second 10 stays at 0 instead
        // of going negative.
        run("click 15", "click 16", "click 15");
        assertEquals(11, configInt("axt.repair-cost"));
        run("click 11");
        assertEquals(10, configInt("axt.repair-cost"));
        run("click 10", "click 10");
        assertEquals(0, configInt("axt.repair-cost"));
        // Slot 13 of that menu is the anvil showing the current value.
        assertTrue(run("show").contains("13: ANVIL x1 \"§6Aktueller Repair Cost\" Lore: [, §e0]"));
    }

    @Test
    void enchantmentLevelsFollowTheClicks() {
        openEditor(11);
        // Slot 16 of the main menu opens the enchantment menu, where slot 22 is unbreaking.
        run("click 16");
        assertTrue(run("click 22").contains("[an Steve] §aunbreaking §7ist jetzt Level §e1"));
        // A left click adds 1 and shift-left adds 10 (1 to 11). Right takes 1 off (10), and
        // shift-right takes 10 off, so two shift-right clicks reach 0 and stay there.
        run("click 22 shift-left");
        assertEquals(11, configInt("pickaxe.enchantments.unbreaking"));
        assertTrue(run("show").contains("22: ENCHANTED_BOOK x1 \"§eHaltbarkeit\" Lore: [, §7Aktuelles Level:, §e11,"));
        run("click 22 right");
        assertEquals(10, configInt("pickaxe.enchantments.unbreaking"));
        assertTrue(run("click 22 shift-right", "click 22 shift-right").contains("Level §e0"));
        // At level 0 the key is removed rather than stored as 0, and the button turns from an
        // enchanted book into a plain book.
        assertFalse(file("config.yml").contains("pickaxe.enchantments.unbreaking"));
        assertTrue(run("show").contains("22: BOOK x1"));

        run("click 20", "click 0");
        assertTrue(run("click 53").contains("[an Steve] §cAlle Verzauberungen wurden entfernt."));
        // getConfigurationSection would give null and make this line throw if the path were gone,
        // so slot 53 must leave an empty section.
        assertTrue(file("config.yml").getConfigurationSection("pickaxe.enchantments").getKeys(false).isEmpty());
        // Slot 49 leaves the enchantment menu for the main menu.
        assertTrue(run("click 49").contains(MAIN_MENU));
    }

    @Test
    void autoPickupButtonFlipsTheSetting() {
        openEditor(12);
        assertTrue(run("click 23", "show").contains("23: LIME_DYE x1 \"§6Auto Pickup\" Lore: [, §7Status: §aAktiviert"));
        // The default given to getBoolean is the opposite of the expected value, here and below,
        // so a missing key fails either check.
        assertTrue(file("config.yml").getBoolean("shovel.auto-pickup", false));
        run("click 23");
        assertFalse(file("config.yml").getBoolean("shovel.auto-pickup", true));
    }

    @Test
    void worldButtonsToggleTheDisabledList() {
        openEditor(10);
        // Slot 24 opens the world menu. Slots 1 and 2 add world_nether and world_the_end to the
        // disabled list in click order, and a second click on slot 1 takes it out again.
        run("click 24", "click 1", "click 2");
        assertEquals(List.of("world_nether", "world_the_end"), file("config.yml").getStringList("axt.disabled-worlds"));
        String output = run("click 1", "show");
        assertEquals(List.of("world_the_end"), file("config.yml").getStringList("axt.disabled-worlds"));
        // Enabled worlds show their own block, and disabled ones a gray dye, with the name in
        // green or red.
        assertTrue(output.contains("1: NETHERRACK x1 \"§aworld_nether\""));
        assertTrue(output.contains("2: GRAY_DYE x1 \"§cworld_the_end\""));
        // Slot 10 of the world menu holds no world and prints nothing.
        assertEquals("", run("click 10"));
    }

    @Test
    void createPutsTheConfiguredToolIntoTheInventory() {
        openEditor(10);
        // These clicks set lore from chat and unbreaking level 1 (16, 22, back with 49). They also
        // set repair cost 1 (15, +1 with 15, back with 26), auto pickup on (23) and the nether
        // disabled (24, 1, back with 49). Slot 22 of the main menu then creates the tool.
        run("click 12", "chat Alt|&eNeu", "click 16", "click 22", "click 49", "click 15", "click 15", "click 26",
                "click 23", "click 24", "click 1", "click 49");
        assertTrue(run("click 22").contains("[an Steve] §aDu hast eine §63x3 Axt §aerhalten."));
        // Every setting lands on the item: the lore lines and a blank line, the default 3x3 size,
        // auto pickup, the worlds still enabled, the enchantment and the repair cost. The same
        // values are also stored as persistent data under the 3x3tool namespace.
        assertTrue(run("inv").contains("0 (Hand): WOODEN_AXE x1 \"§6§l3x3 Axt\" Lore: [Alt, §eNeu, , §7Abbaugröße: §e3x3, "
                + "§aAuto Pickup, §fworld§7, §fworld_the_end] Verzauberungen: {unbreaking=1} Schaden: 0 Reparaturkosten: 1 "
                + "Daten: {3x3tool:axe_size=3, 3x3tool:tool_type=AXE, 3x3tool:auto_pickup=true, 3x3tool:disabled_worlds=world_nether}"));
    }

    @Test
    void giveHandsOutTheSelectedType() {
        // The give command also needs 'op'.
        assertTrue(run("/give3x3tool").contains("[an Steve] §cDu hast keine Berechtigung."));
        run("op", "/tooleditor", "click 11", "click 14", "click 12");
        // It hands out the pickaxe chosen in the editor, with the 5x5 size just set, though the
        // message still says axe.
        assertTrue(run("/give3x3axt").contains("[an Steve] §aDu hast eine §65x5 Axt §aerhalten."));
        assertTrue(run("inv").contains("0 (Hand): WOODEN_PICKAXE x1 \"§b§l3x3 Pickaxe\""));
    }

    @Test
    void settingsArePerToolType() {
        openEditor(11);
        run("click 14", "click 13");
        assertEquals(7, configInt("pickaxe.size"));
        // Setting the pickaxe size writes only under pickaxe and creates no axt section, and the
        // axe editor still shows its own 3x3.
        assertFalse(file("config.yml").contains("axt"));
        assertTrue(run("/tooleditor", "click 10", "show").contains("§7Aktuell: §e3x3"));
    }

    @Test
    void reloadReadsTheLanguageAgain() throws Exception {
        assertTrue(run("/toolreload").contains("[an Steve] §cKeine Berechtigung."));
        // The file is replaced with nothing but a language key before the reload.
        Files.writeString(new File(folder, "plugins/3x3Tool/config.yml").toPath(), "language: en\n");
        assertTrue(run("op", "/axtreload").contains("[an Steve] §aConfig reloaded!"));
        // After the reload, menus and messages come in English, as the file now asks.
        assertTrue(run("/tooleditor", "click 10").contains("Menü geöffnet: §6§l3x3 Axe Editor"));
        assertTrue(run("click 14", "click 11").contains("[an Steve] §aMining size set to §e3x3§a."));
    }
}
