// Stand-in for Minecraft 26.1's LootItemRandomChanceCondition: passes with the given probability.
package net.minecraft.world.level.storage.loot.predicates;

public final class LootItemRandomChanceCondition {
    public static LootItemCondition.Builder randomChance(float probability) {
        return () -> random -> random.nextFloat() < probability;
    }
}
