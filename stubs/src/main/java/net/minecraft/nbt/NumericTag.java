// Stand-in for Minecraft 26.1's NumericTag: any number tag, read as any number type.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();

    default byte byteValue() {
        return box().byteValue();
    }

    default short shortValue() {
        return box().shortValue();
    }

    default int intValue() {
        return box().intValue();
    }

    default float floatValue() {
        return box().floatValue();
    }

    default double doubleValue() {
        return box().doubleValue();
    }
}
