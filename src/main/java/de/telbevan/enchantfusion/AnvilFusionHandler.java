package de.telbevan.enchantfusion;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.StringUtil;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Handles AnvilUpdateEvent to produce enchantment-fused results.
 */
public final class AnvilFusionHandler {

    private AnvilFusionHandler() {}

    /**
     * Runs on every anvil update. Each early return leaves the event untouched, so vanilla
     * computes the result.
     */
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        // The config values cannot be read before the spec is loaded, so this check must come
        // before any get().
        if (!FusionConfig.isLoaded() || !FusionConfig.ENABLED.get()) {
            return;
        }

        // Another handler already set a result, leave it alone.
        if (!event.getOutput().isEmpty()) {
            return;
        }

        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (left.isEmpty() || right.isEmpty()) {
            return;
        }

        // Stacked left items are left to vanilla.
        if (left.getCount() > 1) {
            return;
        }

        // Keep vanilla willing to actually repair items.
        if (left.isDamageableItem() && left.isValidRepairItem(right)) {
            return;
        }

        // Only enchanted books carry stored enchantments, so this marks the right item as a book.
        boolean rightIsBook = right.has(DataComponents.STORED_ENCHANTMENTS);

        // Without a book, both stacks must be the same damageable item, as in vanilla gear-on-gear
        // combining.
        if (!rightIsBook && (!left.is(right.getItem()) || !left.isDamageableItem())) {
            return;
        }

        if (EnchantmentHelper.getEnchantmentsForCrafting(right).isEmpty()) {
            return;
        }

        if (rightIsBook && !left.isBookEnchantable(right)) {
            return;
        }

        if (!isCaseEnabled(left, rightIsBook)) {
            return;
        }

        // Leave the combination to vanilla when fusing yields the same enchantments
        // as vanilla's own merge, or when nothing could be applied at all.
        int maxLevel = FusionConfig.MAX_LEVEL.get();
        // This vanilla comparison always respects exclusivity and applicability, whatever the
        // config says.
        ItemEnchantments vanillaResult = FusionRules.merge(
                left, right, rightIsBook, FusionRules.Mode.VANILLA, event.getPlayer(),
                maxLevel, true, true).immutable();
        FusionRules.Result fused = FusionRules.merge(
                left, right, rightIsBook, FusionRules.Mode.FUSE, event.getPlayer(),
                maxLevel, FusionConfig.RESPECT_EXCLUSIVITY.get(), FusionConfig.RESPECT_APPLICABILITY.get());
        // If fusing gives the same enchantments as vanilla, vanilla's own result is kept.
        if (fused.immutable().equals(vanillaResult)) {
            return;
        }

        if (!fused.anyApplied()) {
            return;
        }

        ItemStack output = left.copy();
        int costLevels = fused.enchantCost();

        // Combining two damageable items also repairs: both items' remaining
        // durability pooled plus a 12% bonus, costing two extra levels.
        if (!rightIsBook && output.isDamageableItem()) {
            int leftRemaining = left.getMaxDamage() - left.getDamageValue();
            int rightRemaining = right.getMaxDamage() - right.getDamageValue();
            // The 12% bonus truncates through integer division. Example: max 100, left remaining
            // 40, right remaining 30 gives bonus 30 + 12 = 42 and new damage 100 - 82 = 18.
            int bonus = rightRemaining + output.getMaxDamage() * 12 / 100;
            int newDamage = Math.max(0, output.getMaxDamage() - (leftRemaining + bonus));
            // The repair is only applied and charged when the damage actually drops, so an
            // undamaged left item costs nothing extra.
            if (newDamage < output.getDamageValue()) {
                output.setDamageValue(newDamage);
                costLevels += 2;
            }
        }

        int renameCost = applyName(event.getName(), left, output);

        EnchantmentHelper.setEnchantments(output, fused.immutable());
        output.set(DataComponents.REPAIR_COST, nextRepairCost(left, right));

        event.setOutput(output);
        event.setCost(totalCost(event.getCost(), costLevels, renameCost));
        event.setMaterialCost(0);
    }

    private static boolean isCaseEnabled(ItemStack left, boolean rightIsBook) {
        if (!rightIsBook) {
            return FusionConfig.COMBINE_ITEMS.get();
        }
        return left.is(Items.ENCHANTED_BOOK)
                ? FusionConfig.COMBINE_BOOKS.get()
                : FusionConfig.APPLY_TO_ITEMS.get();
    }

    /**
     * Applies the name from the anvil's text field to the output.
     * Returns the cost levels owed for the change.
     */
    private static int applyName(String requestedName, ItemStack left, ItemStack output) {
        if (requestedName == null || StringUtil.isBlank(requestedName)) {
            // A cleared field removes an existing custom name.
            if (left.has(DataComponents.CUSTOM_NAME)) {
                output.remove(DataComponents.CUSTOM_NAME);
                return 1;
            }
            return 0;
        }

        // An unchanged name is neither written nor charged.
        String hoverName = left.getHoverName().getString();
        // This compares against the displayed name. Typing an item's default name therefore sets
        // no custom name and costs nothing.
        if (requestedName.equals(hoverName)) {
            return 0;
        }

        output.set(DataComponents.CUSTOM_NAME, Component.literal(requestedName));
        return 1;
    }

    /**
     * Repair cost stored on the output: the higher of both inputs' values,
     * increased the vanilla way only while the prior work penalty is on.
     */
    private static int nextRepairCost(ItemStack left, ItemStack right) {
        int base = Math.max(
                left.getOrDefault(DataComponents.REPAIR_COST, 0),
                right.getOrDefault(DataComponents.REPAIR_COST, 0));
        return FusionConfig.PRIOR_WORK_PENALTY.get() ? AnvilMenu.calculateIncreasedRepairCost(base) : base;
    }

    /**
     * Experience levels charged for the whole operation: the event's base cost
     * plus the scaled enchantment cost and the rename cost, capped by the
     * configured maximum and kept at least one.
     */
    private static long totalCost(long baseCost, int enchantCost, int renameCost) {
        // Fractions round up: enchant cost 25 at 0.5 charges 13 levels. A multiplier of 0.0 drops
        // the enchant part entirely.
        double scaled = enchantCost * FusionConfig.XP_COST_MULTIPLIER.get();
        long cost = baseCost + (long) Math.ceil(scaled) + renameCost;

        int cap = FusionConfig.MAX_XP_COST.get();
        // A cap of 0 means no limit.
        if (cap > 0) {
            cost = Math.min(cost, cap);
        }

        // The cost never goes below 1, even with everything at zero, and stays within int range.
        return Mth.clamp(cost, 1L, Integer.MAX_VALUE);
    }
}
