/*
 * Runs the mod the way the game would: each test builds stacks from text with AnvilExample.stack,
 * posts an AnvilUpdateEvent on the game bus, and compares the output in describe's text form plus
 * the cost, or "vanilla" when the output stayed empty. startMod loads every config value again
 * from a fresh file, so a value a test changes with set() lasts only until that test ends. The
 * last two tests call FusionRules.merge directly and pass it the mode, player and level ceiling.
 */
package de.telbevan.enchantfusion;

import static example.AnvilExample.describe;
import static example.AnvilExample.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import de.telbevan.enchantfusion.FusionRules.Mode;
import example.AnvilExample;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the mod as the game does, on a new config file with every default. */
class EnchantmentFusionTest {
    private static final String BOOK = "enchanted_book:sharpness=5";
    private static final String SWORD = "diamond_sword:sharpness=5";
    private static final String TEN = "enchanted_book:sharpness=10,repair_cost=0";
    private static final String THREE = "diamond_sword:sharpness=3";

    @TempDir
    Path config;

    @BeforeEach
    void startMod() {
        // Only the mod bus is built here; anvil() posts to the static NeoForge.EVENT_BUS, which
        // all tests share.
        new EnchantmentFusion(BusBuilder.builder().build(), new ModContainer(EnchantmentFusion.MOD_ID, config));
    }

    private static String anvil(String left, String right) {
        return anvil(left, right, null);
    }

    private static String anvil(String left, String right, String name) {
        AnvilUpdateEvent event = AnvilExample.anvil(stack(left), stack(right), name, new Player());
        // An empty output means the mod did not take the event, so the result is left to the game.
        return event.getOutput().isEmpty() ? "vanilla" : describe(event.getOutput()) + " cost " + event.getCost();
    }

    @Test
    void startWritesEveryKeyAndLoadsTheFile() throws IOException {
        Path file = config.resolve("enchantfusion-common.toml");
        // Each setting writes one key = value line, ten in all; TOML comment lines start with #
        // and do not match.
        assertEquals(10, Files.readAllLines(file).stream().filter(line -> line.matches("\\w+ = .+")).count());
        assertEquals(TEN + " cost 10", anvil(BOOK, BOOK));
        Files.writeString(file, "combineBooks = false");
        startMod();
        assertEquals("vanilla", anvil(BOOK, BOOK));
    }

    @Test
    void booksAddLevelsAtHalfTheAnvilCostNeverBelowOne() {
        String book = BOOK + ",unbreaking=2";
        // Levels add: sharpness 5 + 5 = 10 and unbreaking 2 + 2 = 4. Halved, sharpness's anvil
        // cost of 1 gives 0 and is raised to 1, and unbreaking's 2 gives 1, so 10 + 4 = 14.
        assertEquals("enchanted_book:sharpness=10,unbreaking=4,repair_cost=0 cost 14", anvil(book, book));
    }

    @Test
    void bookOntoGearAddsToItsLevel() {
        assertEquals("diamond_sword:sharpness=8,repair_cost=0 cost 8", anvil(SWORD, "enchanted_book:sharpness=3"));
    }

    @Test
    void damagedGearPoolsDurabilityAndChargesTwoLevels() {
        String right = SWORD + ",damage=1200";
        // The two swords have 561 and 361 durability left, plus 12% of 1561 (187), which makes
        // 1109, so the damage is 1561 − 1109 = 452; the cost is 10 for sharpness plus 2 for the
        // repair.
        assertEquals("diamond_sword:sharpness=10,damage=452,repair_cost=0 cost 12", anvil(SWORD + ",damage=1000", right));
        assertEquals("diamond_sword:sharpness=10,repair_cost=0 cost 10", anvil(SWORD, right));
    }

    @Test
    void renamingCostsOneLevelUnlessTheNameStays() {
        String named = BOOK + ",name=Old";
        assertEquals(TEN + ",name=New cost 11", anvil(BOOK, BOOK, "New"));
        assertEquals(TEN + " cost 11", anvil(named, BOOK, " "));
        assertEquals(TEN + ",name=Old cost 10", anvil(named, BOOK));
    }

    @Test
    void costIsScaledCappedKeptAtLeastOneAndGrowsOnlyWithThePenalty() {
        String left = BOOK + ",repair_cost=3";
        String right = "enchanted_book:sharpness=4,repair_cost=1";
        // Prior work 3 + 1 = 4, passed in by AnvilExample, plus 9 sharpness levels makes 13; with
        // the penalty off, the stored repair cost stays at 3.
        assertEquals("enchanted_book:sharpness=9,repair_cost=3 cost 13", anvil(left, right));
        // From here the penalty is on: a stored 3 grows to 3 × 2 + 1 = 7 and a stored 0 grows to
        // 1. A zero multiplier still charges 1, and a cap of 5 holds the charge at 5.
        FusionConfig.PRIOR_WORK_PENALTY.set(true);
        FusionConfig.XP_COST_MULTIPLIER.set(0.25);
        assertEquals("enchanted_book:sharpness=9,repair_cost=7 cost 7", anvil(left, right));
        FusionConfig.XP_COST_MULTIPLIER.set(0.0);
        assertEquals("enchanted_book:sharpness=10,repair_cost=1 cost 1", anvil(BOOK, BOOK));
        FusionConfig.XP_COST_MULTIPLIER.set(1.0);
        FusionConfig.MAX_XP_COST.set(5);
        assertEquals("enchanted_book:sharpness=9,repair_cost=7 cost 5", anvil(left, right));
    }

    @Test
    void ruleSwitchesLoosenTheFusedResult() {
        FusionConfig.RESPECT_EXCLUSIVITY.set(false);
        // Smite now sits beside sharpness; the cost of 5 matches smite's five levels at its halved
        // book rate, 2 / 2 = 1.
        assertEquals("diamond_sword:sharpness=5,smite=5,repair_cost=0 cost 5", anvil(SWORD, "enchanted_book:smite=5"));
        FusionConfig.RESPECT_APPLICABILITY.set(false);
        assertEquals("diamond_helmet:sharpness=3,repair_cost=0 cost 3", anvil("diamond_helmet", "enchanted_book:sharpness=3"));
        FusionConfig.MAX_LEVEL.set(7);
        // Exclusivity and applicability stay off from the lines above; the ceiling of 7 cuts 5 + 5
        // = 10 down to 7.
        assertEquals("enchanted_book:sharpness=7,repair_cost=0 cost 7", anvil(BOOK, BOOK));
    }

    @Test
    void leavesTheRestToTheGame() {
        String damaged = SWORD + ",damage=100";
        assertEquals("vanilla", anvil(BOOK + ",count=2", BOOK));
        assertEquals("vanilla", anvil(damaged, "diamond_helmet:sharpness=5"));
        assertEquals("vanilla", anvil(damaged, "enchanted_book:unbreaking=1"));
        ItemStack other = stack("diamond");
        AnvilUpdateEvent taken = new AnvilUpdateEvent(stack(BOOK), stack(BOOK), "", 0, new Player());
        taken.setOutput(other);
        assertEquals(other, NeoForge.EVENT_BUS.post(taken).getOutput());

        // Each switch stays off for the checks after it, so by the end even two plain books fall
        // to the game.
        FusionConfig.APPLY_TO_ITEMS.set(false);
        assertEquals("vanilla", anvil(damaged, BOOK));
        FusionConfig.COMBINE_ITEMS.set(false);
        assertEquals("vanilla", anvil(damaged, damaged));
        FusionConfig.ENABLED.set(false);
        assertEquals("vanilla", anvil(BOOK, BOOK));
    }

    private static FusionRules.Result merge(String left, String right, Mode mode, Player player, int maxLevel) {
        return FusionRules.merge(stack(left), stack(right), false, mode, player, maxLevel, true, true);
    }

    private static int sharpness(FusionRules.Result result) {
        return result.enchantments().getLevel(Enchantments.BY_NAME.get("sharpness"));
    }

    @Test
    void levelsMeetByModeWithinTheirCeilings() {
        // In VANILLA mode, equal 3s rise to 4, a 5 and a 3 keep the higher 5, and equal 5s stay at
        // sharpness's maximum of 5 despite the ceiling of 255.
        assertEquals(4, sharpness(merge(THREE, THREE, Mode.VANILLA, null, 255)));
        assertEquals(5, sharpness(merge(SWORD, THREE, Mode.VANILLA, null, 255)));
        assertEquals(5, sharpness(merge(SWORD, SWORD, Mode.VANILLA, null, 255)));
        String high = "diamond_sword:sharpness=200";
        // FUSE gives 200 + 200 = 400, yet the result stops at 255 even though 1000 is passed.
        assertEquals(255, sharpness(merge(high, high, Mode.FUSE, null, 1000)));
    }

    @Test
    void clashesAndUnfitItemsBlockUnlessCreative() {
        Player creative = new Player();
        creative.getAbilities().instabuild = true;
        // Sharpness and smite exclude each other: even in creative nothing is applied, a block is
        // reported and 1 is charged.
        FusionRules.Result clash = merge(SWORD, "diamond_sword:smite=1", Mode.FUSE, creative, 255);
        assertEquals(List.of(1, false, true), List.of(clash.enchantCost(), clash.anyApplied(), clash.anyBlocked()));
        // Sharpness does not fit a helmet: a survival player gets level 0 and a block, while a
        // creative player gets the 3 levels.
        FusionRules.Result unfit = merge("diamond_helmet", THREE, Mode.FUSE, new Player(), 255);
        assertEquals(List.of(0, true), List.of(sharpness(unfit), unfit.anyBlocked()));
        assertEquals(3, sharpness(merge("diamond_helmet", THREE, Mode.FUSE, creative, 255)));
    }
}
