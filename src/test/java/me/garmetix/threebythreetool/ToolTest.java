/*
 * Checks what the created tools do in the world: which blocks around a broken one go, how the
 * square turns with the player's view, where drops and experience go, how the item wears and how
 * the hoe tills. Tools come from the editor through createTool, or from a written config.yml
 * through giveAxe. Each test then fills blocks, breaks or uses one, and reads the world back with
 * airIn and block and the wear with damage. Settings chosen through createTool stay in config.yml,
 * so later calls in the same test inherit them.
 */
package me.garmetix.threebythreetool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class ToolTest extends ServerTest {

    /**
     * A protection plug-in that forbids every block change.
     */
    public static class Protection implements Listener {

        @EventHandler
        public void onBreak(BlockBreakEvent event) {
            // Cancelling both events lets the tests check that the tools leave alone blocks that
            // another plug-in forbids changing.
            event.setCancelled(true);
        }

        @EventHandler
        public void onUse(PlayerInteractEvent event) {
            event.setCancelled(true);
        }
    }

    /**
     * Empties the hand, then configures the tool in the given selection slot with the given menu
     * clicks and creates it, so that it lands in the hand.
     */
    private void createTool(int toolSlot, String... clicks) {
        // Slot 0 is the hand; emptying it lets the new tool land there even when an earlier one is
        // held.
        server.getPlayer().getInventory().setItem(0, null);
        run("op", "/tooleditor", "click " + toolSlot);
        run(clicks);
        // Slot 22 of the main editor menu creates the tool.
        run("click 22");
    }

    /**
     * Writes the axe's settings into config.yml, reloads and gives the axe into the empty hand.
     */
    private void giveAxe(String settings) throws Exception {
        // The file is replaced whole, so it holds only the language and the axe settings given.
        Files.writeString(new File(folder, "plugins/3x3Tool/config.yml").toPath(), "language: de\naxt:\n" + settings);
        server.getPlayer().getInventory().setItem(0, null);
        // The reload has to come before the give so that the new file is read.
        run("op", "console toolreload", "/give3x3tool");
    }

    private int damage() {
        // Takes the first damage value in the inventory listing, which is the tool in slot 0. find
        // fails the test if nothing listed shows damage.
        Matcher matcher = Pattern.compile("Schaden: (\\d+)").matcher(run("inv"));
        assertTrue(matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    /**
     * Counts air in an inclusive box. Each lower corner must come first, since the loops only
     * count upward and a reversed pair counts nothing.
     */
    private int airIn(int x1, int y1, int z1, int x2, int y2, int z2) {
        int air = 0;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    if (block(x, y, z) == Material.AIR) air++;
                }
            }
        }
        return air;
    }

    @Test
    void axeBreaksTheSquareAcrossTheFacingDirection() {
        createTool(10);
        // A 5x5 wall of logs at z = 3 has stone right of the centre; facing along z, the axe
        // breaks the 3x3 square in the x-y plane.
        run("fill -2 63 3 2 67 3 OAK_LOG", "fill 1 65 3 1 65 3 STONE");
        String output = run("break 0 65 3");
        // The count is eight, not nine, because the stone stays. The same eight in the 5x5 box
        // shows that nothing outside the square went.
        assertEquals(8, airIn(-1, 64, 3, 1, 66, 3));
        assertEquals(Material.STONE, block(1, 65, 3));
        assertEquals(8, airIn(-2, 63, 3, 2, 67, 3));
        // Each broken log drops its own item at its own position.
        assertTrue(output.contains("-1 64 3: OAK_LOG -> AIR\nDrop: OAK_LOG x1 bei -1 64 3"));

        // Yaw 90 turns the square into the z-y plane at x = 5.
        run("look 90 0", "fill 5 63 -2 5 67 2 BIRCH_LOG", "break 5 65 0");
        assertEquals(9, airIn(5, 64, -1, 5, 66, 1));
        assertEquals(9, airIn(5, 63, -2, 5, 67, 2));

        // Pitch 90, looking straight down, lays the square flat at y = 60.
        run("look 0 90", "fill -2 60 -2 2 60 2 OAK_PLANKS", "break 0 60 0");
        assertEquals(9, airIn(-1, 60, -1, 1, 60, 1));
        assertEquals(9, airIn(-2, 60, -2, 2, 60, 2));
        // One point of wear per broken block: 8 + 9 + 9 = 26.
        assertEquals(26, damage());

        // The stone centre itself goes, but the neighbouring stone stays and the wear stays at 26.
        run("fill 0 70 3 1 70 3 STONE", "break 0 70 3");
        assertEquals(Material.AIR, block(0, 70, 3));
        assertEquals(Material.STONE, block(1, 70, 3));
        assertEquals(26, damage());
    }

    @Test
    void eachTypeBreaksOnlyItsOwnBlocks() {
        // Each selection slot maps to a centre block its tool breaks and to the blocks it is
        // expected to take: pickaxe stone and ore, shovel dirt and sand, hoe leaves and hay,
        // shears leaves and wool. No tool takes the glass.
        Map<Integer, Material> centres = Map.of(11, Material.STONE, 12, Material.GRAVEL, 13, Material.OAK_LEAVES, 14, Material.WHITE_WOOL);
        Map<Integer, String> broken = Map.of(11, "STONE COAL_ORE", 12, "DIRT SAND", 13, "OAK_LEAVES HAY_BLOCK", 14, "OAK_LEAVES WHITE_WOOL");
        // Map.of has no fixed order, but every pass refills all nine blocks, so the order does not
        // matter.
        for (int toolSlot : centres.keySet()) {
            createTool(toolSlot);
            run("fill -1 64 3 -1 64 3 STONE", "fill 0 64 3 0 64 3 COAL_ORE", "fill 1 64 3 1 64 3 DIRT",
                    "fill -1 65 3 -1 65 3 SAND", "fill 0 65 3 0 65 3 " + centres.get(toolSlot), "fill 1 65 3 1 65 3 OAK_LEAVES",
                    "fill -1 66 3 -1 66 3 WHITE_WOOL", "fill 0 66 3 0 66 3 HAY_BLOCK", "fill 1 66 3 1 66 3 GLASS");
            String output = run("break 0 65 3");
            for (String material : "STONE COAL_ORE DIRT SAND OAK_LEAVES WHITE_WOOL HAY_BLOCK GLASS".split(" ")) {
                // Padding with spaces makes only whole names match.
                boolean expected = (" " + broken.get(toolSlot) + " ").contains(" " + material + " ");
                // The message names the slot and material of a failing case.
                assertEquals(expected, output.contains(": " + material + " -> AIR"), toolSlot + " " + material);
            }
            assertEquals(Material.AIR, block(0, 65, 3));
        }
    }

    @Test
    void pickaxeLeavesUnbreakableBlocksAndKeepsTheExperience() {
        createTool(11);
        // Reinforced deepslate stays in the square while the other eight coal ores go.
        run("fill -1 64 3 1 66 3 COAL_ORE", "fill 1 65 3 1 65 3 REINFORCED_DEEPSLATE");
        String output = run("break 0 65 3");
        assertEquals(Material.REINFORCED_DEEPSLATE, block(1, 65, 3));
        assertEquals(8, airIn(-1, 64, 3, 1, 66, 3));
        // Each broken ore drops 2 experience at its own place, eight times. The -1 limit keeps a
        // trailing empty part, so a match at the very end is still counted.
        assertEquals(8, output.split("Erfahrung: 2 bei", -1).length - 1);

        // With auto pickup on (slot 23), the experience goes to the player instead.
        createTool(11, "click 23");
        run("fill -1 64 3 1 66 3 COAL_ORE");
        assertTrue(run("break 0 65 3").contains("Steve erhält 2 Erfahrung."));

        // Auto pickup is still on from config.yml, and with size 1 (size slot 10) a single ore
        // also gives its experience to the player.
        createTool(11, "click 14", "click 10");
        run("fill 0 65 3 0 65 3 COAL_ORE");
        assertTrue(run("break 0 65 3").contains("Steve erhält 2 Erfahrung."));
    }

    @Test
    void protectedBlocksStayUntouched() throws Exception {
        // Protection is registered before the plug-in loads, on a fresh server over the same
        // folder.
        restart(new Protection());
        createTool(13);
        // The cancelled interact leaves the dirt under the hoe untilled.
        run("fill -1 60 -1 1 60 1 DIRT", "use 0 60 0");
        assertEquals(Material.DIRT, block(0, 60, 0));

        // This is an axe with auto pickup and size 1; the cancelled break keeps even the one log.
        createTool(10, "click 23", "click 14", "click 10");
        run("fill 0 65 3 0 65 3 OAK_LOG", "break 0 65 3");
        assertEquals(Material.OAK_LOG, block(0, 65, 3));
    }

    @Test
    void autoPickupFillsTheInventoryAndDropsTheRest() {
        createTool(10, "click 23");
        // Slot 0 holds the axe, so the nine logs stack in slot 1 and nothing is dropped.
        run("fill -1 64 3 1 66 3 OAK_LOG");
        assertFalse(run("break 0 65 3").contains("Drop:"));
        assertTrue(run("inv").contains("  1: OAK_LOG x9\n"));

        // The size is now 1, with auto pickup still on from config.yml. Slots 2 to 35 are then
        // filled with full stacks, so only slot 1 has room.
        createTool(10, "click 14", "click 10");
        for (int slot = 2; slot < 36; slot++) {
            server.getPlayer().getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        run("fill -1 64 3 1 66 3 OAK_LOG");
        String output = run("break 0 65 3");
        assertTrue(output.contains("0 65 3: OAK_LOG -> AIR"));
        // Size 1 breaks only the centre, which joins slot 1 (9 + 1 = 10); the new tool has worn by
        // that one block.
        assertFalse(output.contains("0 64 3: OAK_LOG -> AIR"));
        assertTrue(run("inv").contains("  1: OAK_LOG x10\n"));
        assertEquals(1, damage());

        // With slot 1 full too, the next log is dropped at its block.
        server.getPlayer().getInventory().setItem(1, new ItemStack(Material.STONE, 64));
        assertTrue(run("break 0 64 3").contains("Drop: OAK_LOG x1 bei 0 64 3"));
    }

    @Test
    void toolDoesNothingInADisabledWorld() {
        // World menu slot 1 disables world_nether, and the lore lists only the worlds still
        // enabled.
        createTool(10, "click 24", "click 1", "click 49");
        assertTrue(run("inv").contains("§7Abbaugröße: §e3x3, §fworld§7, §fworld_the_end]"));
        // block reads the player's current world, so after the switch the fills and checks happen
        // in the nether.
        run("world world_nether", "fill -1 64 3 1 66 3 OAK_LOG");
        // In a disabled world not even the centre changes.
        assertFalse(run("break 0 65 3").contains("->"));
        assertEquals(Material.OAK_LOG, block(0, 65, 3));
        run("world world", "fill -1 64 3 1 66 3 OAK_LOG", "break 0 65 3");
        assertEquals(9, airIn(-1, 64, 3, 1, 66, 3));
    }

    @Test
    void disabledWorldsAreComparedWithoutCase() throws Exception {
        // The list names the world in upper case and still disables world_nether.
        giveAxe("  disabled-worlds:\n  - WORLD_NETHER\n");
        run("world world_nether", "fill -1 64 3 1 66 3 OAK_LOG", "break 0 65 3");
        assertEquals(0, airIn(-1, 64, 3, 1, 66, 3));
    }

    @Test
    void toolWearsPerBrokenBlockAndBreaksAtItsDurability() {
        // Material slot 14 gives the golden tier with 32 uses. The first break takes 8 blocks
        // because the stone is kept, then 9 + 9 bring the wear to 26.
        createTool(10, "click 10", "click 14");
        run("fill -1 64 3 1 66 6 OAK_LOG", "fill 1 65 3 1 65 3 STONE", "break 0 65 3");
        assertEquals(8, damage());
        run("break 0 65 4", "break 0 65 5");
        assertEquals(26, damage());
        // Nine more would make 35, beyond 32, so the tool breaks with a sound and the inventory is
        // left empty.
        assertTrue(run("break 0 65 6").contains("Sound: ENTITY_ITEM_BREAK"));
        assertEquals("Inventar:\n", run("inv"));

        // The golden material is still in config.yml; once set unbreakable, the tool takes no wear
        // over four squares.
        createTool(10);
        ItemStack unbreakable = server.getPlayer().getInventory().getItemInMainHand();
        ItemMeta meta = unbreakable.getItemMeta();
        meta.setUnbreakable(true);
        unbreakable.setItemMeta(meta);
        run("fill -1 64 3 1 66 6 OAK_LOG", "break 0 65 3", "break 0 65 4", "break 0 65 5", "break 0 65 6");
        assertEquals(0, damage());

        // This is netherite (material slot 16) with unbreaking 10 (enchantment slot 22,
        // shift-left). All 27 logs go, but some of them cause no wear.
        createTool(10, "click 10", "click 16", "click 16", "click 22 shift-left", "click 49");
        run("fill -1 64 3 1 66 5 OAK_LOG", "break 0 65 3", "break 0 65 4", "break 0 65 5");
        assertEquals(27, airIn(-1, 64, 3, 1, 66, 5));
        assertTrue(damage() < 27);
    }

    @Test
    void hoeTillsTheSquareOfSoilAtItsHeight() {
        // A size 5 hoe (size slot 12). Grass, coarse and rooted dirt are tilled, while the block
        // covered by stone, the sand and the dirt below stay.
        createTool(13, "click 14", "click 12");
        run("fill -3 60 -3 3 60 3 DIRT", "fill 0 60 0 0 60 0 GRASS_BLOCK", "fill -1 60 -2 -1 60 -2 COARSE_DIRT",
                "fill 2 60 -2 2 60 -2 ROOTED_DIRT", "fill 1 61 1 1 61 1 STONE", "fill 2 60 2 2 60 2 SAND", "fill 0 59 0 0 59 0 DIRT");
        run("use 0 60 0");
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                boolean inSquare = Math.abs(x) <= 2 && Math.abs(z) <= 2;
                boolean kept = x == 1 && z == 1 || x == 2 && z == 2;
                // Farmland appears exactly in the 5x5 square at y = 60, except the covered block
                // at 1, 1 and the sand at 2, 2.
                assertEquals(inSquare && !kept, block(x, 60, z) == Material.FARMLAND, x + " " + z);
            }
        }
        assertEquals(Material.DIRT, block(0, 59, 0));

        run("fill 10 60 10 12 60 12 DIRT", "fill 11 60 11 11 60 11 STONE");
        // Using the hoe on a centre that is not soil changes nothing.
        assertFalse(run("use 11 60 11").contains("->"));
        server.getPlayer().getInventory().setItem(0, new ItemStack(Material.WOODEN_HOE));
        // A plain wooden hoe without the plug-in's data changes no block either.
        assertFalse(run("use 10 60 10").contains("->"));
    }

    @Test
    void sizeIsRoundedUpToOddAndCappedAtEleven() throws Exception {
        // Size 4 is rounded up to 5, giving 25 blocks; netherite has durability enough for these
        // squares.
        giveAxe("  size: 4\n  material: NETHERITE_AXE\n");
        run("fill -7 58 3 7 72 3 OAK_LOG", "break 0 65 3");
        assertEquals(25, airIn(-7, 58, 3, 7, 72, 3));

        giveAxe("  size: 12\n  material: NETHERITE_AXE\n");
        run("fill -7 58 3 7 72 3 OAK_LOG", "break 0 65 3");
        // Size 12 is capped at 11, giving 121 blocks.
        assertEquals(121, airIn(-7, 58, 3, 7, 72, 3));
    }

    @Test
    void facingFollowsTheYawAndThePlaneThePitch() {
        createTool(10, "click 10", "click 16");
        // Yaw -90 gives the z-y plane, as 90 does.
        run("look -90 0", "fill 3 63 -2 3 67 2 OAK_LOG", "break 3 65 0");
        assertEquals(9, airIn(3, 64, -1, 3, 66, 1));

        // Yaw 200 is nearest 180, so the plane is x-y; pitch 45 still counts as level.
        run("look 200 45", "fill -2 63 -3 2 67 -3 OAK_LOG", "break 0 65 -3");
        assertEquals(9, airIn(-1, 64, -3, 1, 66, -3));

        // Pitch -60, looking up steeply, lays the square flat.
        run("look 0 -60", "fill -2 70 -2 2 70 2 OAK_LOG", "break 0 70 0");
        assertEquals(9, airIn(-1, 70, -1, 1, 70, 1));
    }

    @Test
    void oldSizeKeyStillMakesAnAxe() {
        ItemStack old = new ItemStack(Material.IRON_AXE);
        ItemMeta meta = old.getItemMeta();
        // The item has only the older 3x3axt:axe_size key and no 3x3tool keys, yet it still breaks
        // the full square.
        meta.getPersistentDataContainer().set(new NamespacedKey("3x3axt", "axe_size"), PersistentDataType.INTEGER, 3);
        old.setItemMeta(meta);
        server.getPlayer().getInventory().setItem(0, old);
        run("fill -1 64 3 1 66 3 OAK_LOG", "break 0 65 3");
        assertEquals(9, airIn(-1, 64, 3, 1, 66, 3));

        server.getPlayer().getInventory().setItem(0, new ItemStack(Material.IRON_AXE));
        run("fill -1 64 3 1 66 3 OAK_LOG", "break 0 65 3");
        // A plain iron axe breaks only the one block.
        assertEquals(1, airIn(-1, 64, 3, 1, 66, 3));
    }
}
