// Stand-in for Minecraft 26.1's CreativeModeTab: only its Output, which takes a tab's entries.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    @FunctionalInterface
    public interface Output {
        void accept(ItemLike item);
    }
}
