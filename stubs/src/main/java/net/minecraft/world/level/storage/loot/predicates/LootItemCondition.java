// Stand-in for Minecraft 26.1's LootItemCondition.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Random;

@FunctionalInterface
public interface LootItemCondition {
    /**
     * Tests a bare Random, not a LootContext as in the game.
     */
    boolean test(Random random);

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
