// Stand-in for Minecraft 26.1's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
