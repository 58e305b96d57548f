/*
 * Mod entry point that registers the common config spec and subscribes the anvil fusion handler
 * when the mod is constructed.
 */
package de.telbevan.enchantfusion;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(EnchantmentFusion.MOD_ID)
public class EnchantmentFusion {

    public static final String MOD_ID = "enchantfusion";

    public EnchantmentFusion(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, FusionConfig.SPEC);
        // The listener goes on the game event bus, not the mod bus passed in, because anvil
        // updates fire there.
        NeoForge.EVENT_BUS.addListener(AnvilFusionHandler::onAnvilUpdate);
    }
}
