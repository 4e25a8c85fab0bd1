// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

/** Text as a series of styled runs, fed in order to a {@link Sink}. */
@FunctionalInterface
public interface FormattedCharSequence {
    /** Receives one styled run; returning false stops the walk. */
    @FunctionalInterface
    interface Sink {
        boolean accept(String text, Style style);
    }

    /** Feeds every run to the sink; false if the sink stopped early. */
    boolean accept(Sink sink);

    static FormattedCharSequence of(String text, Style style) {
        return sink -> text.isEmpty() || sink.accept(text, style);
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence part : parts) {
                if (!part.accept(sink)) {
                    return false;
                }
            }
            return true;
        };
    }

    /** The runs joined without styling. */
    default String getPlainText() {
        StringBuilder out = new StringBuilder();
        accept((text, style) -> {
            out.append(text);
            return true;
        });
        return out.toString();
    }
}
