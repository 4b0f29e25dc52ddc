// Stand-in for Minecraft 26.1's ByteTag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
