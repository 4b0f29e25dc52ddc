// Stand-in for Minecraft 26.1's InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
    PASS,
    SUCCESS,
    CONSUME
}
