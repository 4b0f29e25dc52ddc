// Stand-in for Minecraft 26.1's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    @Override
    public Number box() {
        return value;
    }
}
