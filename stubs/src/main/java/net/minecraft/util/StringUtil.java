// Stand-in for Minecraft's StringUtil: holds only what this mod calls.
package net.minecraft.util;

public final class StringUtil {
    private StringUtil() {}

    public static boolean isBlank(String text) {
        return text.isBlank();
    }
}
