// Stand-in for Minecraft 26.1's Unit.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
