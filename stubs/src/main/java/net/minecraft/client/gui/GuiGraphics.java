// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import standin.host.Out;

/**
 * One GUI frame. Nothing is rendered: each draw is mapped through the current pose, printed as a
 * line and kept in {@link #drawn()}.
 */
public class GuiGraphics {
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private final boolean printed;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this(guiWidth, guiHeight, true);
    }

    /**
     * A frame that is drawn but not printed: the host draws one every tick, as the game draws
     * every frame, and prints only the frames the console asks for.
     */
    public GuiGraphics(int guiWidth, int guiHeight, boolean printed) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.printed = printed;
    }

    public int guiWidth() {
        return this.guiWidth;
    }

    public int guiHeight() {
        return this.guiHeight;
    }

    public PoseStack pose() {
        return this.pose;
    }

    /** What was drawn so far, in order, in screen coordinates. */
    public List<Drawn> drawn() {
        return List.copyOf(this.drawn);
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        PoseStack.Pose last = this.pose.last();
        this.add(new Fill(last.mapX(x1), last.mapY(y1), last.mapX(x2), last.mapY(y2), color));
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        this.drawString(font, text, x, y, color, true);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        this.drawString(font, FormattedCharSequence.of(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        this.drawString(font, text, x, y, color, true);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        this.drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        this.drawString(font, text, x, y, color, true);
    }

    /**
     * Draws the text with its top-left corner at (x, y). A run whose style has a colour is drawn
     * in that colour, the rest in {@code color}.
     */
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        List<Run> runs = new ArrayList<>();
        text.accept((part, style) -> {
            int rgb = style.getColor() != null ? style.getColor().getValue() & 0xFFFFFF : color & 0xFFFFFF;
            int lastIndex = runs.size() - 1;
            if (lastIndex >= 0 && runs.get(lastIndex).rgb() == rgb) {
                runs.set(lastIndex, new Run(runs.get(lastIndex).text() + part, rgb));
            } else {
                runs.add(new Run(part, rgb));
            }
            return true;
        });
        PoseStack.Pose last = this.pose.last();
        this.add(new Text(text.getPlainText(), last.mapX(x), last.mapY(y), color, List.copyOf(runs), dropShadow));
    }

    private void add(Drawn what) {
        this.drawn.add(what);
        if (this.printed) {
            Out.print("client", what.line());
        }
    }

    /** One thing drawn, with the line that was printed for it. */
    public sealed interface Drawn permits Text, Fill {
        String line();
    }

    /** A piece of text in one RGB colour. */
    public record Run(String text, int rgb) {
    }

    /**
     * Text drawn at screen point (x, y); {@code color} is the colour passed, {@code runs} the
     * colours the text came out in.
     */
    public record Text(String text, float x, float y, int color, List<Run> runs, boolean dropShadow) implements Drawn {
        @Override
        public String line() {
            String at = "draw text \"" + text + "\" at (" + num(x) + ", " + num(y) + ")";
            if (runs.size() <= 1) {
                int rgb = runs.isEmpty() ? color & 0xFFFFFF : runs.get(0).rgb();
                return at + String.format(Locale.ROOT, " color #%06X", rgb);
            }
            StringBuilder out = new StringBuilder(at).append(" colors");
            for (int i = 0; i < runs.size(); i++) {
                out.append(i == 0 ? " \"" : ", \"").append(runs.get(i).text())
                        .append(String.format(Locale.ROOT, "\" #%06X", runs.get(i).rgb()));
            }
            return out.toString();
        }
    }

    /** A rectangle filled between screen points (x1, y1) and (x2, y2) with an ARGB colour. */
    public record Fill(float x1, float y1, float x2, float y2, int color) implements Drawn {
        @Override
        public String line() {
            return "fill (" + num(x1) + ", " + num(y1) + ")-(" + num(x2) + ", " + num(y2) + ")"
                    + String.format(Locale.ROOT, " color #%08X", color);
        }
    }

    /** Up to three decimals, trailing zeros dropped but one kept: 812.5, 450.0, 2.25. */
    private static String num(float value) {
        String text = String.format(Locale.ROOT, "%.3f", value).replaceAll("0+$", "");
        return text.endsWith(".") ? text + "0" : text;
    }
}
