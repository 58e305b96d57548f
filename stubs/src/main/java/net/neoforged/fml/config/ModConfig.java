// Stand-in for NeoForge's ModConfig: holds only what this mod uses.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        COMMON
    }
}
