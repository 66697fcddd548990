// Stand-in for the Paper API (not served here): a configuration read from and written to YAML with
// SnakeYAML. A missing file loads as an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            Object data = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            if (data instanceof Map<?, ?> map) {
                map.forEach((key, value) -> config.set(String.valueOf(key), value));
            }
        } catch (IOException | RuntimeException error) {
            // Errors are printed to standard error here, where Bukkit logs them at SEVERE level.
            System.err.println("Kann " + file + " nicht laden: " + error);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        if (options().copyDefaults()) copyDefaults();
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options().header() == null ? "" : "# " + options().header().replace("\n", "\n# ") + "\n\n";
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(toMap()), StandardCharsets.UTF_8);
    }
}
