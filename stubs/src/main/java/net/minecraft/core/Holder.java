// Stand-in for Minecraft's Holder: holds only what this mod calls. Each registered value is one
// holder, equal only to itself.
package net.minecraft.core;

public interface Holder<T> {
    T value();
}
