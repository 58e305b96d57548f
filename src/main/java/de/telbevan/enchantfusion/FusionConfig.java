/*
 * Defines the mod's common config on one shared builder. Each static field adds an entry in
 * declaration order, and SPEC is built last from all of them. AnvilFusionHandler and FusionRules
 * read the values through get() during each anvil update. The handler checks isLoaded before its
 * first read and leaves the anvil alone until the spec is loaded.
 */
package de.telbevan.enchantfusion;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Config bridge for EnchantFusion.
 *
 * The values are read whenever an anvil result gets computed, so changes take
 * effect on the next anvil update.
 */
public final class FusionConfig {

    /**
     * Static initializers run in textual order, so the builder must be declared above every field
     * that calls it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Master switch. When false the anvil behaves exactly like vanilla again.",
                    "Items that already carry high levels keep them, they simply cannot be fused any further.")
            .define("enabled", true);

    /**
     * The default and the upper bound are both 255, and the lower bound is 1. In FUSE mode, merge
     * also clamps to FORMAT_MAX_LEVEL, so the level cannot exceed 255 even if this check were
     * bypassed.
     */
    public static final ModConfigSpec.IntValue MAX_LEVEL = BUILDER
            .comment("Hard ceiling for a fused enchantment level.",
                    "255 is the highest level Minecraft's item format can hold: above it an item can no longer be",
                    "saved or sent to clients, so this cannot be raised further no matter the setting.")
            .defineInRange("maxLevel", FusionRules.FORMAT_MAX_LEVEL, 1, FusionRules.FORMAT_MAX_LEVEL);

    public static final ModConfigSpec.BooleanValue COMBINE_BOOKS = BUILDER
            .comment("Add levels together when combining two enchanted books. Sharpness V + Sharpness V = Sharpness X.")
            .define("combineBooks", true);

    public static final ModConfigSpec.BooleanValue APPLY_TO_ITEMS = BUILDER
            .comment("Allow applying a book to a tool, weapon or armor piece beyond the enchantment's vanilla maximum,",
                    "adding to whatever level the gear already carries.")
            .define("applyToItems", true);

    public static final ModConfigSpec.BooleanValue COMBINE_ITEMS = BUILDER
            .comment("Add levels together when combining two pieces of gear with each other rather than gear + book.")
            .define("combineItems", true);

    /**
     * Only the FUSE merge reads this setting; the vanilla comparison merge always respects
     * exclusivity. Each clash with an enchantment already present adds one level to the cost.
     */
    public static final ModConfigSpec.BooleanValue RESPECT_EXCLUSIVITY = BUILDER
            .comment("Keep vanilla's mutually exclusive enchantment groups, so Sharpness and Smite still cannot share",
                    "a sword. Set to false to allow every combination.")
            .define("respectExclusiveEnchantments", true);

    /**
     * Creative players are exempt even when this is true, because merge allows the enchantment if
     * the player has instabuild.
     */
    public static final ModConfigSpec.BooleanValue RESPECT_APPLICABILITY = BUILDER
            .comment("Only allow enchantments onto items they normally fit, so no Sharpness on a helmet.",
                    "Set to false to allow any enchantment on any item.")
            .define("respectItemApplicability", true);

    /**
     * totalCost multiplies the enchantment cost by this value and rounds up. For example, a cost
     * of 15 at 0.5 gives 7.5, which becomes 8 levels before the base and rename costs are added.
     */
    public static final ModConfigSpec.DoubleValue XP_COST_MULTIPLIER = BUILDER
            .comment("Scales the experience cost of a fusion. 1.0 keeps vanilla's formula, which charges the",
                    "enchantment's anvil cost times the resulting level, so a fused level 10 costs roughly twice",
                    "what a level 5 costs. Use 0.5 for cheaper fusing, 2.0 for a harsher grind, 0.0 for free.")
            .defineInRange("xpCostMultiplier", 1.0, 0.0, 100.0);

    /**
     * totalCost applies the cap only when it is positive, and then still raises the result to at
     * least 1 level.
     */
    public static final ModConfigSpec.IntValue MAX_XP_COST = BUILDER
            .comment("Upper limit for the experience level cost of a fusion. 0 means no limit.",
                    "Vanilla's \"Too Expensive!\" barrier at 40 levels does not apply to fusions, because with it",
                    "unlimited stacking would be impossible.")
            .defineInRange("maxXpCost", 0, 0, 100000);

    /**
     * When true, nextRepairCost passes the higher of both inputs' repair costs through
     * AnvilMenu.calculateIncreasedRepairCost. When false, that higher value is stored unchanged.
     */
    public static final ModConfigSpec.BooleanValue PRIOR_WORK_PENALTY = BUILDER
            .comment("Apply vanilla's prior work penalty, which doubles an item's repair cost on every anvil use.",
                    "Off by default: it grows exponentially and would make further fusions unaffordable after a",
                    "handful of steps, which defeats the point of the mod.")
            .define("priorWorkPenalty", false);

    /**
     * build() must follow every define call; any entry declared below it would not be part of
     * SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private FusionConfig() {}

    /** True once the config spec has been loaded. */
    public static boolean isLoaded() {
        return SPEC.isLoaded();
    }
}
