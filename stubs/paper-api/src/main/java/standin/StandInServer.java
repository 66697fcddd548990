// Stand-in for the Paper server, a host program that is not rebuilt here. Like a server it loads
// every plug-in jar in plugins/, keeps the three default worlds and one player online, and reads
// console lines from standard input until "stop": "/<command>" is typed by the player,
// "console <command>" by the console, and the other lines (see HELP) let the player act.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager, BukkitScheduler {

    private static final String HELP = "Eingaben: /<befehl>, console <befehl>, op, deop, click <slot> [left|right|shift-left|shift-right],"
            + " chat <text>, show, inv, fill <x1> <y1> <z1> <x2> <y2> <z2> <material>, break <x> <y> <z>, use <x> <y> <z>,"
            + " look <yaw> <pitch>, world <name>, stop";

    private record Registered(Command command, JavaPlugin plugin) {
    }

    private record EventMethod(Listener listener, Method method) {
    }

    private final File folder;
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<>();
    private final StandInPlayer player;
    private final Map<String, Registered> commands = new HashMap<>();
    private final List<EventMethod> eventMethods = new ArrayList<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[an Konsole] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        worlds.add(new World("world", World.Environment.NORMAL, out));
        worlds.add(new World("world_nether", World.Environment.NETHER, out));
        worlds.add(new World("world_the_end", World.Environment.THE_END, out));
        player = new StandInPlayer(out, worlds.get(0));
        // This machine has no network: bStats starts, but is told to send nothing.
        File bStatsConfig = new File(folder, "plugins/bStats/config.yml");
        if (!bStatsConfig.exists()) {
            bStatsConfig.getParentFile().mkdirs();
            Files.writeString(bStatsConfig.toPath(), "enabled: false\n");
        }
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars load in whatever order listFiles returns them, with no dependency sorting, unlike
        // Bukkit, which loads plug-ins after the ones named in their depend entries.
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        out.println("Fertig. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        out.println("Server gestoppt.");
    }

    public List<World> getWorlds() {
        // Returns the live list, unlike Paper, which hands out a copy.
        return worlds;
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    /**
     * Reads plugin.yml through the loader, creates the main class, registers its commands and
     * enables it. A plug-in that fails to enable is reported and left disabled.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = String.valueOf(yml.get("name"));
        PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + name), loader, createLogger(name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        declared.forEach((command, properties) -> {
            // Only usage is read from each command entry, and a later plug-in's command replaces
            // an earlier one of the same name, unlike Bukkit, which also registers aliases, checks
            // a declared permission, and keeps the first under a plugin-prefixed fallback label.
            Object usage = properties == null ? null : properties.get("usage");
            commands.put(command.toLowerCase(), new Registered(new Command(command, usage == null ? "/<command>" : usage.toString()), plugin));
        });
        plugin.getLogger().info("Aktiviere " + name + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException error) {
            out.println("Fehler beim Aktivieren von " + name + ":");
            error.printStackTrace(out);
            plugin.setEnabled(false);
        }
        return plugin;
    }

    private Logger createLogger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel().intValue() > Level.INFO.intValue() ? record.getLevel() + ": " : "";
                out.println("[" + name + "] " + level + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /**
     * Handles one console line, then runs the tasks it scheduled, as the next tick would. An
     * exception is printed and the server goes on.
     */
    public void handle(String line) {
        runReported(() -> dispatch(line.trim()));
        while (!tasks.isEmpty()) {
            runReported(tasks.poll());
        }
    }

    private void runReported(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException error) {
            error.printStackTrace(out);
        }
    }

    private void dispatch(String line) {
        if (line.startsWith("/")) {
            command(player, line.substring(1));
            return;
        }
        String[] words = line.split(" +");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "" -> {
            }
            case "console" -> command(console, rest);
            case "op", "deop" -> {
                player.setOp(words[0].equals("op"));
                out.println(words[0].equals("op") ? "Steve ist jetzt Operator." : "Steve ist kein Operator mehr.");
            }
            case "click" -> click(Integer.parseInt(words[1]),
                    words.length > 2 ? ClickType.valueOf(words[2].toUpperCase().replace('-', '_')) : ClickType.LEFT);
            case "chat" -> {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
                callEvent(event);
                if (!event.isCancelled()) out.println("<Steve> " + rest);
            }
            case "show" -> show();
            case "inv" -> {
                out.println("Inventar:");
                print(player.getInventory(), true);
            }
            case "fill" -> out.println(player.getWorld().fill(number(words, 1), number(words, 2), number(words, 3), number(words, 4),
                    number(words, 5), number(words, 6), Material.valueOf(words[7].toUpperCase())) + " Blöcke gesetzt.");
            case "break" -> {
                Block block = block(words);
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                event.setExpToDrop(block.getExperience());
                callEvent(event);
                if (!event.isCancelled()) {
                    block.breakNaturally(player.getInventory().getItemInMainHand());
                    block.getWorld().dropExperience(block.getLocation(), event.getExpToDrop());
                }
            }
            case "use" -> callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
            case "look" -> player.look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "world" -> {
                World world = worlds.stream().filter(candidate -> candidate.getName().equals(words[1])).findFirst().orElse(null);
                if (world == null) {
                    out.println("Welt nicht gefunden: " + words[1]);
                } else {
                    player.setWorld(world);
                    out.println("Steve ist jetzt in " + world.getName() + ".");
                }
            }
            default -> out.println("Unbekannte Eingabe. " + HELP);
        }
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }

    private Block block(String[] words) {
        return player.getWorld().getBlockAt(number(words, 1), number(words, 2), number(words, 3));
    }

    /**
     * Runs a command as the server would: an unknown one says so, and a false result from the
     * plug-in prints the usage line.
     */
    private void command(CommandSender sender, String line) {
        String[] words = line.split(" +");
        String label = words[0].toLowerCase();
        Registered registered = commands.get(label);
        if (registered == null) {
            sender.sendMessage("Unbekannter Befehl: /" + label);
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // No permission is checked before onCommand, unlike Bukkit, which denies a sender lacking
        // the command's declared permission.
        if (!registered.plugin().onCommand(sender, registered.command(), label, args)) {
            sender.sendMessage(registered.command().getUsage().replace("<command>", label));
        }
    }

    private void click(int rawSlot, ClickType type) {
        InventoryView view = player.getOpenView();
        if (view == null) {
            out.println("Kein Menü offen.");
            return;
        }
        callEvent(new InventoryClickEvent(view, rawSlot, type, player));
    }

    private void show() {
        InventoryView view = player.getOpenView();
        if (view == null) {
            out.println("Kein Menü offen.");
            return;
        }
        out.println("Menü: " + view.getTitle());
        print(view.getTopInventory(), false);
    }

    /**
     * One line per filled slot: material, amount, name and lore, and with details also the
     * enchantments, damage, repair cost and persistent data. Slot 0 of the player's inventory is
     * the held item.
     */
    private void print(Inventory inventory, boolean details) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            StringBuilder line = new StringBuilder("  " + slot + (details && slot == 0 ? " (Hand)" : "") + ": "
                    + item.getType() + " x" + item.getAmount());
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                line.append(" \"").append(meta.getDisplayName()).append('"');
                if (!meta.getLore().isEmpty()) line.append(" Lore: ").append(meta.getLore());
                if (details && meta instanceof StandInItemMeta standIn) {
                    line.append(" Verzauberungen: ").append(standIn.getEnchants()).append(" Schaden: ").append(standIn.getDamage())
                            .append(" Reparaturkosten: ").append(standIn.getRepairCost())
                            .append(" Daten: ").append(standIn.getPersistentDataContainer());
                }
            }
            out.println(line);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and only public methods are found, unlike Bukkit, which
        // also registers declared non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                eventMethods.add(new EventMethod(listener, method));
            }
        }
    }

    /**
     * Hands the event to every listener method that takes it; an exception in one is printed and
     * the others still run.
     */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, since EventPriority is never read, unlike Bukkit,
        // which orders them by priority and runs MONITOR last.
        for (EventMethod eventMethod : eventMethods) {
            if (!eventMethod.method().getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCancelled() && eventMethod.method().getAnnotation(EventHandler.class).ignoreCancelled()) continue;
            try {
                eventMethod.method().invoke(eventMethod.listener(), event);
            } catch (InvocationTargetException error) {
                out.println("Fehler in " + eventMethod.listener().getClass().getSimpleName() + " bei " + event.getClass().getSimpleName() + ":");
                error.getCause().printStackTrace(out);
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task runs as soon as the current console line is done and the plugin argument is
        // ignored, unlike Paper, which runs it on the next tick and throws for a disabled plug-in;
        // the returned task carries nothing.
        tasks.add(task);
        return new BukkitTask() {
        };
    }
}
