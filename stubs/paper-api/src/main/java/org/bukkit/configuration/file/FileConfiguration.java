// Stand-in for the Paper API (not served here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Only save is declared here; Bukkit's class also loads from files and strings.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    public abstract void save(File file) throws IOException;
}
