// Stand-in for Minecraft 26.1's ShortTag.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
