/*
 * Keeps VerzauberungsListe.yml in the data folder in step with the server's enchantment registry.
 * The bundled copy is written first if no file exists. Then every registered enchantment key
 * missing under "enchantments" is added with the value true, and entries already there, true or
 * false, are left as they are. The file is saved only when at least one key was added.
 */
package me.garmetix.threebythreetool;

import java.io.File;
import java.io.IOException;

import org.bukkit.Registry;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;

public class EnchantmentListUpdater {

    private final ThreeByThreeToolPlugin plugin;

    public EnchantmentListUpdater(ThreeByThreeToolPlugin plugin) {
        this.plugin = plugin;
    }

    public void update() {
        File file = new File(plugin.getDataFolder(), "VerzauberungsListe.yml");

        if (!file.exists()) {
            plugin.saveResource("VerzauberungsListe.yml", false);
        }

        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        boolean changed = false;

        for (Enchantment enchantment : Registry.ENCHANTMENT) {
            String key = enchantment.getKey().getKey();

            if (!cfg.contains("enchantments." + key)) {
                cfg.set("enchantments." + key, true);
                changed = true;
            }
        }

        if (changed) {
            try {
                cfg.save(file);
                plugin.getLogger().info("VerzauberungsListe.yml wurde aktualisiert.");
            } catch (IOException error) {
                plugin.getLogger().severe("VerzauberungsListe.yml konnte nicht gespeichert werden.");
                error.printStackTrace();
            }
        }
    }
}
