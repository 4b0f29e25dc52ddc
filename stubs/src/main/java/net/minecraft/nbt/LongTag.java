// Stand-in for Minecraft 26.1's LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
