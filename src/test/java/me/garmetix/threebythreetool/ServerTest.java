package me.garmetix.threebythreetool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server on a temporary folder with the plug-in from the test class path, as
 * the README's start command does with the jar, and hands console lines to it.
 */
abstract class ServerTest {

    @TempDir
    File folder;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    StandInServer server;
    String startOutput;

    @BeforeEach
    void start() throws Exception {
        startOutput = restart();
    }

    /**
     * Starts a new server on the same folder and returns what it printed while starting. The given
     * listeners are registered first, as those of a plug-in loaded before this one.
     */
    String restart(Listener... before) throws Exception {
        buffer.reset();
        server = new StandInServer(folder, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        for (Listener listener : before) {
            server.registerEvents(listener, null);
        }
        server.loadPlugin(getClass().getClassLoader());
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * Handles the lines in order and returns what the server printed meanwhile.
     */
    String run(String... lines) {
        buffer.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    YamlConfiguration file(String path) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/3x3Tool/" + path));
    }

    Material block(int x, int y, int z) {
        return server.getPlayer().getWorld().getBlockAt(x, y, z).getType();
    }
}
