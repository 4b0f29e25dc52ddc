// Stand-in for Minecraft 26.1's LootPool: when every condition holds, each roll makes one entry's
// stack and applies the pool's functions to it.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public class LootPool {
    private final ContextIntProvider rolls;
    private final List<LootItem> entries;
    private final List<LootItemFunction> functions;
    private final List<LootItemCondition> conditions;

    private LootPool(Builder builder) {
        this.rolls = builder.rolls;
        this.entries = List.copyOf(builder.entries);
        this.functions = List.copyOf(builder.functions);
        this.conditions = List.copyOf(builder.conditions);
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public void addRandomItems(List<ItemStack> output, Random random) {
        // Conditions see only the random source here, while Minecraft's test a loot context that
        // also holds the level, tool and position.
        for (LootItemCondition condition : conditions)
            if (!condition.test(random))
                return;
        int count = rolls.sample(random);
        // Entries are picked uniformly, with no weights, quality or bonus rolls from luck, all of
        // which Minecraft's pool takes into account.
        for (int roll = 0; roll < count && !entries.isEmpty(); roll++) {
            ItemStack stack = entries.get(random.nextInt(entries.size())).createItemStack();
            for (LootItemFunction function : functions)
                stack = function.apply(stack, random);
            if (!stack.isEmpty())
                output.add(stack);
        }
    }

    public static class Builder {
        private ContextIntProvider rolls = random -> 1;
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();

        public Builder setRolls(ContextIntProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public Builder apply(LootItemFunction function) {
            functions.add(function);
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            return apply(function.build());
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(this);
        }
    }
}
