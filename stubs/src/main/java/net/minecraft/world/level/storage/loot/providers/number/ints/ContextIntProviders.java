// Stand-in for Minecraft 26.1's ContextIntProviders.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
    public static ContextIntProvider exactly(int value) {
        return random -> value;
    }

    /** Uniform from min to max, both included. */
    public static ContextIntProvider between(int min, int max) {
        return random -> random.nextInt(min, max + 1);
    }
}
