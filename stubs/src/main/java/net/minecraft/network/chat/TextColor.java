// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An RGB text colour (0xRRGGBB). */
public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    /** The colour of a colour formatting, or null for formats and RESET. */
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? fromRgb(formatting.getColor()) : null;
    }

    public int getValue() {
        return value;
    }
}
