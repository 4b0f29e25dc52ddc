// Stand-in for Minecraft 26.1's Style: a text colour and flags; an unset flag is null.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a colour and five flags, while the game's Style also carries click and hover events,
 * an insertion and a font.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        List<String> set = new ArrayList<>();
        if (color != null) set.add("color=" + color);
        if (bold != null) set.add("bold=" + bold);
        if (italic != null) set.add("italic=" + italic);
        if (underlined != null) set.add("underlined=" + underlined);
        if (strikethrough != null) set.add("strikethrough=" + strikethrough);
        if (obfuscated != null) set.add("obfuscated=" + obfuscated);
        return set.toString();
    }
}
