// Stand-in for Minecraft's Mth: holds only what this mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
