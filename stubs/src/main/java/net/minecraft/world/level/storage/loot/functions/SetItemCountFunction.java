// Stand-in for Minecraft 26.1's SetItemCountFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

public final class SetItemCountFunction {
    /**
     * This builder takes no conditions, unlike the game's.
     */
    public static LootItemFunction.Builder setCount(ContextIntProvider count) {
        return () -> (stack, random) -> {
            stack.setCount(count.sample(random));
            return stack;
        };
    }
}
