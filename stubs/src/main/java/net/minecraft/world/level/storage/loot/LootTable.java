// Stand-in for Minecraft 26.1's LootTable: pools rolled one after another.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public List<ItemStack> getRandomItems(Random random) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks above the item's max size stay whole here, while Minecraft's table splits them.
        for (LootPool pool : pools)
            pool.addRandomItems(items, random);
        return items;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder pool(LootPool pool) {
            pools.add(pool);
            return this;
        }

        public LootTable build() {
            return new LootTable(List.copyOf(pools));
        }
    }
}
