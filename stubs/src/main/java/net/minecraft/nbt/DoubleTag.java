// Stand-in for Minecraft 26.1's DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
