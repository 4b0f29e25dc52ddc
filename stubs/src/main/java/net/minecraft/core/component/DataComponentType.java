// Stand-in for Minecraft 26.1's DataComponentType: the named type of one item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
