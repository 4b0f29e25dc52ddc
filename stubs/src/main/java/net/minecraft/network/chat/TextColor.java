// Stand-in for Minecraft 26.1's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    /** Reads "#rrggbb"; a malformed value gives an error result. */
    public static DataResult<TextColor> parseColor(String color) {
        if (!color.matches("#[0-9a-fA-F]{6}"))
            return DataResult.error(() -> "Invalid color value: " + color);
        return DataResult.success(new TextColor(Integer.parseInt(color.substring(1), 16)));
    }

    /** Null for a formatting that is no colour. */
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.getColor() == null ? null : new TextColor(formatting.getColor());
    }

    @Override
    public String toString() {
        return String.format("#%06x", value);
    }
}
