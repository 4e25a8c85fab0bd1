// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * A fixed-width stand-in for the game's font: every character is 6 pixels wide (the real font's
 * widths vary per glyph) and a line is 9 pixels high.
 */
public class Font {
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return this.width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return this.width(text.getPlainText());
    }

    /**
     * Wraps the text into lines no wider than {@code maxWidth}, breaking at the last space that
     * fits (the space itself is dropped); a word longer than a line is cut. Styles are kept.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        if (text instanceof Component component) {
            component.getVisualOrderText().accept((run, style) -> {
                chars.append(run);
                for (int i = 0; i < run.length(); i++) {
                    styles.add(style);
                }
                return true;
            });
        } else {
            chars.append(text.getString());
            for (int i = 0; i < chars.length(); i++) {
                styles.add(Style.EMPTY);
            }
        }

        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        int length = chars.length();
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        do {
            if (length - start <= max) {
                lines.add(line(chars, styles, start, length));
                break;
            }
            int cut = -1;
            for (int i = start + max; i > start; i--) {
                if (chars.charAt(i) == ' ') {
                    cut = i;
                    break;
                }
            }
            if (cut < 0) {
                lines.add(line(chars, styles, start, start + max));
                start += max;
                if (chars.charAt(start) == ' ') {
                    start++;
                }
            } else {
                lines.add(line(chars, styles, start, cut));
                start = cut + 1;
            }
        } while (start < length);
        return lines;
    }

    /** The characters start..end as runs of equal style. */
    private static FormattedCharSequence line(CharSequence chars, List<Style> styles, int start, int end) {
        List<FormattedCharSequence> runs = new ArrayList<>();
        int runStart = start;
        for (int i = start + 1; i <= end; i++) {
            if (i == end || styles.get(i) != styles.get(runStart)) {
                runs.add(FormattedCharSequence.of(chars.subSequence(runStart, i).toString(), styles.get(runStart)));
                runStart = i;
            }
        }
        return FormattedCharSequence.composite(runs);
    }
}
