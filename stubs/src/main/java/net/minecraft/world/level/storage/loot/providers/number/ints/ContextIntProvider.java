// Stand-in for Minecraft 26.1's int provider of loot tables.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.Random;

@FunctionalInterface
public interface ContextIntProvider {
    int sample(Random random);
}
