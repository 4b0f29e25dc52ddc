// Stand-in for Minecraft 26.1's ItemContainerContents: the stacks of a container, by slot.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record ItemContainerContents(List<ItemStack> items) {
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(List.copyOf(items));
    }
}
