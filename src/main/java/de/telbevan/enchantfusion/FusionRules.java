package de.telbevan.enchantfusion;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jetbrains.annotations.Nullable;

/**
 * The enchantment merge logic behind the anvil fusion.
 */
public final class FusionRules {

    /** The highest enchantment level the item format can hold. */
    public static final int FORMAT_MAX_LEVEL = 255;

    private FusionRules() {}

    /**
     * How two levels of the same enchantment meet on an item.
     *
     * <ul>
     *   <li>{@link #VANILLA}: equal levels step up by one, otherwise the higher
     *       level wins, capped at the enchantment's own maximum.
     *   <li>{@link #FUSE}: the levels add up, capped at the configured maximum.
     * </ul>
     */
    public enum Mode {
        VANILLA,
        FUSE
    }

    /** Outcome of a merge respecting the fusion rules. */
    public record Result(ItemEnchantments.Mutable enchantments, int enchantCost, boolean anyApplied, boolean anyBlocked) {
        public ItemEnchantments immutable() {
            return enchantments.toImmutable();
        }
    }

    /**
     * Combines the enchantments of {@code right} into a copy of {@code left}'s.
     *
     * <p>With {@code respectApplicability} an enchantment is only taken over if
     * {@code left} supports it (creative players are exempt); with
     * {@code respectExclusivity} it is rejected when it clashes with one already
     * in the result, each clash adding one to the cost. Rejected enchantments
     * set {@code anyBlocked}.
     */
    public static Result merge(
            ItemStack left, ItemStack right, boolean rightIsBook, Mode mode,
            @Nullable Player player, int maxLevel, boolean respectExclusivity, boolean respectApplicability) {
        // The merge works on a copy of left's enchantments, so the left stack itself is never
        // modified.
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(
                EnchantmentHelper.getEnchantmentsForCrafting(left));
        ItemEnchantments incoming = EnchantmentHelper.getEnchantmentsForCrafting(right);

        // A null player counts as not creative.
        boolean creative = player != null && player.getAbilities().instabuild;

        int cost = 0;
        boolean anyApplied = false;
        boolean anyBlocked = false;

        for (Object2IntMap.Entry<Holder<Enchantment>> entry : incoming.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Enchantment enchantment = holder.value();

            int present = merged.getLevel(holder);
            int added = entry.getIntValue();

            // An enchantment missing from left has level 0. Example with 3 meeting 3: VANILLA
            // gives 4, FUSE gives 6, both before capping.
            int level = switch (mode) {
                // Equal levels step up by one, otherwise the higher one wins.
                case VANILLA -> present == added ? added + 1 : Math.max(added, present);
                // Levels add up.
                case FUSE -> present + added;
            };

            boolean allowed = !respectApplicability || creative || left.supportsEnchantment(holder);
            if (respectExclusivity) {
                // This also checks against enchantments accepted earlier in this loop, so the
                // order of incoming entries matters. Each clash adds one to the cost, even when
                // the enchantment ends up rejected.
                for (Holder<Enchantment> other : merged.keySet()) {
                    if (!other.equals(holder) && !Enchantment.areCompatible(holder, other)) {
                        allowed = false;
                        cost++;
                    }
                }
            }

            if (!allowed) {
                anyBlocked = true;
                continue;
            }

            anyApplied = true;
            int ceiling = mode == Mode.FUSE ? maxLevel : enchantment.getMaxLevel();
            // FORMAT_MAX_LEVEL applies even if a larger maxLevel were passed in.
            level = Math.min(level, Math.min(ceiling, FORMAT_MAX_LEVEL));
            merged.set(holder, level);

            int anvilCost = enchantment.getAnvilCost();
            if (rightIsBook) {
                // Books charge half, never below 1: an anvil cost of 4 becomes 2, and 1 stays 1.
                anvilCost = Math.max(1, anvilCost / 2);
            }
            // The charge uses the resulting level, not the added amount. Fusing 5 + 5 with an
            // anvil cost of 2 charges 20.
            cost += anvilCost * level;
        }

        return new Result(merged, cost, anyApplied, anyBlocked);
    }
}
