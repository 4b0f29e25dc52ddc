// Stand-in for Minecraft 26.1's MutableComponent: a literal text whose style can be set.
package net.minecraft.network.chat;

public final class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "\"" + text + "\"" + (style.equals(Style.EMPTY) ? "" : style);
    }
}
