// Stand-in for Minecraft 26.1's SetComponentsFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.component.DataComponentType;

public final class SetComponentsFunction {
    /**
     * This builder takes no conditions, unlike the game's.
     */
    public static <T> LootItemFunction.Builder setComponent(DataComponentType<T> type, T value) {
        return () -> (stack, random) -> {
            stack.set(type, value);
            return stack;
        };
    }
}
