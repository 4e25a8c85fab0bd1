// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** A piece of text (literal or translated) with a style and appended siblings. */
public interface Component extends com.mojang.brigadier.Message, FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** Arguments fill %s / %1$s; a Component argument renders with getString, others with String.valueOf. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as the player reads it: this component's text followed by its siblings'. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    /** Styled runs of this component and its siblings, sibling styles inheriting from the parent. */
    FormattedCharSequence getVisualOrderText();
}
