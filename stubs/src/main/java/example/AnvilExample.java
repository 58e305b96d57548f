// Example start: does the game's part. It loads the mod and its config from config/, fills an
// anvil from the arguments, fires the event and prints what came back.
package example;

import static net.minecraft.core.component.DataComponents.CUSTOM_NAME;
import static net.minecraft.core.component.DataComponents.REPAIR_COST;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import de.telbevan.enchantfusion.EnchantmentFusion;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public final class AnvilExample {
    private AnvilExample() {}

    /** Arguments: LEFT RIGHT [NAME] [--creative]. */
    public static void main(String[] args) {
        List<String> rest = new ArrayList<>(List.of(args));
        Player player = new Player();
        player.getAbilities().instabuild = rest.remove("--creative");
        ItemStack left;
        ItemStack right;
        try {
            left = stack(rest.get(0));
            right = stack(rest.get(1));
        } catch (RuntimeException e) {
            System.err.println(rest.size() < 2 ? "usage: LEFT RIGHT [NAME] [--creative]" : e.getMessage());
            System.exit(2);
            return;
        }
        new EnchantmentFusion(BusBuilder.builder().build(), new ModContainer(EnchantmentFusion.MOD_ID, Path.of("config")));
        AnvilUpdateEvent event = anvil(left, right, rest.size() > 2 ? rest.get(2) : null, player);
        System.out.println(event.getOutput().isEmpty() ? "no fusion: the game's own anvil logic decides"
                : "output: " + describe(event.getOutput()) + "\ncost: " + event.getCost() + "\nmaterial cost: " + event.getMaterialCost());
    }

    /** Fires the anvil's event; a null name is the left item's current one, as the anvil screen fills it in. */
    public static AnvilUpdateEvent anvil(ItemStack left, ItemStack right, String name, Player player) {
        // The base cost is the anvil's charge for prior work.
        long priorWork = left.getOrDefault(REPAIR_COST, 0) + right.getOrDefault(REPAIR_COST, 0);
        String field = name != null ? name : left.getHoverName().getString();
        // The event is posted whatever the slots hold, whereas the game's anvil fires nothing and
        // shows no result while its left slot is empty.
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, field, priorWork, player));
    }

    /** Builds a stack from ITEM or ITEM:KEY=VALUE,KEY=VALUE,... */
    public static ItemStack stack(String text) {
        String[] parts = text.split("[:,]");
        ItemStack stack = new ItemStack(known(Items.BY_NAME.get(parts[0]), "item", parts[0]));
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 1; i < parts.length; i++) {
            String key = parts[i].split("=")[0];
            String value = parts[i].substring(Math.min(key.length() + 1, parts[i].length()));
            switch (key) {
                case "count" -> stack.setCount(number(value));
                case "damage" -> stack.setDamageValue(number(value));
                case "repair_cost" -> stack.set(REPAIR_COST, number(value));
                case "name" -> stack.set(CUSTOM_NAME, Component.literal(value));
                default -> enchantments.set(known(Enchantments.BY_NAME.get(key), "enchantment", key), number(value));
            }
        }
        EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        return stack;
    }

    /** Writes a stack in the form {@link #stack} reads. */
    public static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(stack.getItem().name());
        EnchantmentHelper.getEnchantmentsForCrafting(stack).levels()
                .forEach((enchantment, level) -> text.append(",").append(enchantment.value().name()).append("=").append(level));
        text.append(stack.getDamageValue() > 0 ? ",damage=" + stack.getDamageValue() : "");
        text.append(stack.has(REPAIR_COST) ? ",repair_cost=" + stack.getOrDefault(REPAIR_COST, 0) : "");
        text.append(stack.has(CUSTOM_NAME) ? ",name=" + stack.getHoverName().getString() : "");
        return text.toString().replaceFirst(",", ":");
    }

    private static <T> T known(T found, String kind, String name) {
        if (found == null) {
            throw new IllegalArgumentException("unknown " + kind + ": " + name);
        }
        return found;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }
}
