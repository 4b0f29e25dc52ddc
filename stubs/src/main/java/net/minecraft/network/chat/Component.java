// Stand-in for Minecraft 26.1's Component: a piece of text with a style.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();

    Style getStyle();
}
