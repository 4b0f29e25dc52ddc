// Stand-in for Minecraft 26.1's LootItemFunction: changes a stack a pool made.
package net.minecraft.world.level.storage.loot.functions;

import java.util.Random;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface LootItemFunction {
    ItemStack apply(ItemStack stack, Random random);

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
