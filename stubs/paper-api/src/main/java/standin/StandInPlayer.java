// Stand-in for the Paper server's player (not served here): the one player online. It prints the
// messages and experience it gets and the menus it opens and closes; as no permission is declared,
// operator status decides every permission.
package standin;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements org.bukkit.entity.Player {

    private final PrintStream out;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private World world;
    private float yaw;
    private float pitch;
    private boolean op;
    private InventoryView openView;

    public StandInPlayer(PrintStream out, World world) {
        this.out = out;
        this.world = world;
    }

    @Override
    public String getName() {
        return "Steve";
    }

    @Override
    public void sendMessage(String message) {
        out.println("[an Steve] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public void giveExp(int amount) {
        // Only prints the amount and keeps no count, unlike Paper, which adds it to the player's
        // experience and level.
        if (amount != 0) out.println("Steve erhält " + amount + " Erfahrung.");
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return world;
    }

    public void setWorld(World value) {
        world = value;
    }

    @Override
    public Location getLocation() {
        // A fixed position, unlike Paper, where the location follows the player's movement; only
        // the world, yaw and pitch change here.
        return new Location(world, 0.5, 64, 0.5, yaw, pitch);
    }

    public void look(float newYaw, float newPitch) {
        yaw = newYaw;
        pitch = newPitch;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenView() {
        return openView;
    }

    @Override
    public void openInventory(Inventory inventory) {
        openView = new InventoryView(inventory, this.inventory);
        out.println("Menü geöffnet: " + openView.getTitle());
    }

    @Override
    public void closeInventory() {
        // Fires no InventoryCloseEvent, unlike Paper, which calls it when a menu is closed.
        if (openView != null) out.println("Menü geschlossen: " + openView.getTitle());
        openView = null;
    }
}
