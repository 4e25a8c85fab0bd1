/*
 * Draws two client HUD panels from the abilities and cooldowns held in MorphAbilityClientState.
 * renderMorphPanel first reports the current morph identity to trackMorph, which wipes cooldowns
 * whenever it changes. Unless the panel is hidden, it then lays out a bottom-right panel: a title,
 * then one row per active ability with key label, name, a status column and a cooldown bar.
 * drawSelectorList builds a separate panel of actives and wrapped passives, placed at a given spot
 * and pushed right past overlapping obstacles. Both measure in unscaled font units and then draw
 * under a pushed pose that is translated and scaled by textScale.
 */
package com.eltelio.morph.client.hud;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphVariant;
import com.eltelio.morph.client.core.KeyBinds;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.packet.PacketMobAbilitySync;
import com.eltelio.morph.ichunutil.client.key.KeyBind;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Renders morph mob-ability cooldowns in the bottom-right corner: the morphed
 * entity's name, then one row per key-bound ability with its keybind, a short
 * name, and either a countdown or a READY badge.
 */
public final class MorphAbilityHud
{
    private MorphAbilityHud()
    {}

    /**
     * A panel row the selector list must sit to the right of when the two
     * overlap vertically.
     */
    public record Obstacle(float right, float top, float bottom)
    { }

    /**
     * Small panel listing a morph's keybound actives and its passives.
     * {@code obstacles} are the panel rows it must sit to the right of,
     * so it never draws over them.
     */
    public static void drawSelectorList(GuiGraphics g, Minecraft mc, ResourceLocation variant, float baseX, float listTop, List<Obstacle> obstacles)
    {
        // getActive is sorted by slot and getPassive keeps synced order; both are empty for a null
        // or unknown variant.
        List<PacketMobAbilitySync.Entry> active = MorphAbilityClientState.getActive(variant);
        List<PacketMobAbilitySync.Entry> passive = MorphAbilityClientState.getPassive(variant);
        // Returns before any drawing, so no empty panel is painted.
        if (active.isEmpty() && passive.isEmpty())
        {
            return;
        }

        final Font font = mc.font;
        final int rowHeight = font.lineHeight + 1;

        // Content rows: actives one per line, passives wrapped into flowing rows.
        List<FormattedCharSequence> rows = new ArrayList<>();
        // Parallel to rows: index i holds the color of row i, so every add to one list needs a
        // matching add to the other.
        List<Integer> rowColors = new ArrayList<>();
        for (PacketMobAbilitySync.Entry entry : active)
        {
            rows.add(abilityLine(entry).getVisualOrderText());
            rowColors.add(NAME_COLOR);
        }
        if (!passive.isEmpty())
        {
            // Passives are joined into one component with " · " separators so that font.split can
            // flow them over several lines, PASSIVE_WRAP unscaled pixels wide, instead of one per
            // row.
            MutableComponent joined = Component.empty();
            for (int index = 0; index < passive.size(); index++)
            {
                if (index > 0)
                {
                    joined.append(" · ");
                }
                joined.append(traitName(passive.get(index)));
            }
            for (FormattedCharSequence wrapped : font.split(joined, PASSIVE_WRAP))
            {
                rows.add(wrapped);
                rowColors.add(PASSIVE_COLOR);
            }
        }

        // Panel width is the widest row plus 5 (3 left padding, 2 right); height is rows times
        // rowHeight plus 3, e.g. lineHeight 9 gives rowHeight 10, and 3 rows give 33.
        int rawWidth = 0;
        for (FormattedCharSequence row : rows)
        {
            rawWidth = Math.max(rawWidth, font.width(row));
        }
        int rawHeight = rows.size() * rowHeight + 3;
        int innerWidth = rawWidth + 5;
        int innerHeight = rawHeight;

        float selectorScale = textScale(mc);
        // Painted size is the unscaled size times the scale, because placement below happens in
        // screen coordinates before the pose is scaled.
        float paintedWidth = innerWidth * selectorScale;
        float paintedHeight = innerHeight * selectorScale;

        int screenWidth = g.guiWidth();
        int screenHeight = g.guiHeight();
        float x = baseX;
        // Keeps the top at least 2 from the screen top and the bottom 2 above the screen bottom,
        // e.g. screen 240, painted height 40, listTop 220 gives min(222, 198) = 198.
        float y = Math.max(2.0F, Math.min(listTop + 2.0F, screenHeight - paintedHeight - 2.0F));

        for (Obstacle o : obstacles)
        {
            // An obstacle counts only if its vertical span overlaps the panel's; x then moves to 6
            // right of the furthest-right overlapping obstacle.
            if (o.bottom() > y && o.top() < y + paintedHeight)
            {
                x = Math.max(x, o.right() + 6.0F);
            }
        }
        // The right-edge clamp can move the panel back over an obstacle; the left clamp after it
        // wins when the panel is wider than the screen.
        if (x + paintedWidth > screenWidth - 2.0F)
        {
            x = screenWidth - 2.0F - paintedWidth;
        }
        x = Math.max(2.0F, x);

        g.pose().pushPose();
        // The z offset of 500 lifts the panel in depth above GUI content drawn at lower z.
        g.pose().translate(x, y, 500.0F);
        // Scaling after the translate keeps x and y in screen units while fill and drawString
        // below use unscaled panel coordinates.
        g.pose().scale(selectorScale, selectorScale, 1.0F);
        RenderSystem.enableBlend();

        // PANEL_COLOR has alpha 0x90, so the background only shows as translucent with blending
        // enabled above.
        g.fill(0, 0, innerWidth, innerHeight, PANEL_COLOR);
        for (int i = 0; i < rows.size(); i++)
        {
            g.drawString(font, rows.get(i), 3, 2 + i * rowHeight, rowColors.get(i), true);
        }

        // Popping undoes the translate and scale so later HUD drawing is unaffected.
        g.pose().popPose();
    }

    private static final int PANEL_COLOR = 0x90000000;
    private static final int TITLE_COLOR = 0xFFFFD27F;
    private static final int NAME_COLOR = 0xFFFFFFFF;
    private static final int COOLING_NAME_COLOR = 0xFF8C8C8C;
    /**
     * Lacks an alpha byte, unlike the others; it is only passed to style.withColor, which takes
     * RGB.
     */
    private static final int KEY_COLOR = 0x9A9A9A;
    private static final int PASSIVE_COLOR = 0xFFBBBBBB;
    private static final int READY_COLOR = 0xFF7CE07C;
    private static final int COOLDOWN_COLOR = 0xFFFFB347;
    private static final int BAR_BACK_COLOR = 0x50FFFFFF;
    private static final float TEXT_SCALE = 0.75F;
    /**
     * Wrap width for the passive row, in unscaled font pixels.
     */
    private static final int PASSIVE_WRAP = 170;
    /**
     * Minimum horizontal gap between the widest ability name and the status column.
     */
    private static final int STATUS_GAP = 10;

    /**
     * Example: GUI scale 1 gives 1.0; GUI scale 2 gives 0.5, raised to 0.75; any scale above 1
     * ends at 0.75.
     */
    private static float textScale(Minecraft mc)
    {
        // Counter the GUI scale, but never shrink below 0.75.
        return (float) Math.max(TEXT_SCALE, 1.0 / mc.getWindow().getGuiScale());
    }

    /** "<bound-key>  <friendly name>" line for an ability. */
    private static MutableComponent abilityLine(PacketMobAbilitySync.Entry entry)
    {
        return abilityLine(entry, NAME_COLOR);
    }

    private static MutableComponent abilityLine(PacketMobAbilitySync.Entry entry, int nameColor)
    {
        // Key label in gray, two spaces, then the name; alpha is masked off because style colors
        // are RGB only.
        return Component.empty()
                .append(keyLabel(entry.slot()).copy().withStyle(style -> style.withColor(KEY_COLOR)))
                .append("  ")
                .append(traitName(entry).copy().withStyle(style -> style.withColor(nameColor & 0xFFFFFF)));
    }

    /** The keybind label for a slot; a translated slot label when unbound or unknown. */
    public static Component keyLabel(int slot)
    {
        KeyBind keyBind = keyForSlot(slot);
        // Falls back to the slot label when the slot has no keybind (outside 1 to 11) or its key
        // is unbound; the slot number is the translation argument.
        if (keyBind != null && !keyBind.keyBinding.isUnbound())
        {
            return keyBind.keyBinding.getTranslatedKeyMessage();
        }
        return Component.translatable("morph.hud.slot", slot);
    }

    private static KeyBind keyForSlot(int slot)
    {
        // Slots 1 to 11 map one to one onto the ability keybinds; any other slot yields null.
        return switch (slot)
        {
            case 1 -> KeyBinds.keyAbility;
            case 2 -> KeyBinds.keyAbility2;
            case 3 -> KeyBinds.keyAbility3;
            case 4 -> KeyBinds.keyAbility4;
            case 5 -> KeyBinds.keyAbility5;
            case 6 -> KeyBinds.keyAbility6;
            case 7 -> KeyBinds.keyAbility7;
            case 8 -> KeyBinds.keyAbility8;
            case 9 -> KeyBinds.keyAbility9;
            case 10 -> KeyBinds.keyAbility10;
            case 11 -> KeyBinds.keyAbility11;
            default -> null;
        };
    }

    private static Component traitName(PacketMobAbilitySync.Entry entry)
    {
        // Uses the translation for keyRoot + ".name" if the current language has one, otherwise a
        // prettified type name.
        String nameKey = entry.keyRoot() + ".name";
        if (I18n.exists(nameKey))
        {
            return Component.translatable(nameKey);
        }
        return Component.literal(prettify(entry.type()));
    }

    /**
     * Example: "abilityFireBall" loses its prefix to "FireBall", then a space goes before each
     * capital that follows a non-capital, giving "Fire Ball"; runs of capitals stay joined, so
     * "traitXPBoost" becomes "XPBoost".
     */
    private static String prettify(String type)
    {
        String name = type;
        if (name.startsWith("ability"))
        {
            name = name.substring("ability".length());
        }
        else if (name.startsWith("trait"))
        {
            name = name.substring("trait".length());
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < name.length(); i++)
        {
            char character = name.charAt(i);
            if (i > 0 && Character.isUpperCase(character) && !Character.isUpperCase(name.charAt(i - 1)))
            {
                out.append(' ');
            }
            out.append(character);
        }
        // A type that is exactly "ability" or "trait" leaves nothing, so the raw type is returned.
        return out.length() == 0 ? type : out.toString();
    }

    /**
     * Items that hide the whole ability HUD while held in either hand.
     */
    public static final TagKey<Item> HIDES_ABILITY_HUD = TagKey.create(
        BuiltInRegistries.ITEM.key(),
            ResourceLocation.fromNamespaceAndPath("morph", "hides_ability_hud"));

    public static void renderMorphPanel(GuiGraphics g, Minecraft mc)
    {
        if (mc.player == null || mc.level == null)
        {
            return;
        }
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(mc.player);
        // A variant exists only when morphed with a non-null nextState; otherwise it is null.
        MorphVariant variant = info != null && info.isMorphed() && info.nextState != null ? info.nextState.variant : null;
        // Tracked before the visibility checks, so cooldowns reset whenever the morph identity changes.
        String morphIdentity = variant != null && variant.id != null
                ? variant.id + "|" + (variant.thisVariant != null ? variant.thisVariant.identifier : "")
                : null;
        // Passing null when not morphed also counts as a change, so unmorphing clears all
        // cooldowns.
        MorphAbilityClientState.trackMorph(morphIdentity);
        // Hidden when unmorphed, disabled in config, the GUI is hidden, any screen is open, or
        // either hand holds an item tagged HIDES_ABILITY_HUD.
        if (morphIdentity == null || !Morph.configClient.abilityHudEnabled
                || mc.options.hideGui || mc.screen != null
                || mc.player.getMainHandItem().is(HIDES_ABILITY_HUD)
                || mc.player.getOffhandItem().is(HIDES_ABILITY_HUD))
        {
            return;
        }
        List<PacketMobAbilitySync.Entry> entries = MorphAbilityClientState.getActive(variant.id);
        if (entries.isEmpty())
        {
            return;
        }
        Font font = mc.font;
        long gameTime = mc.level.getGameTime();
        // The partial tick lets the cooldown fraction move smoothly between game ticks.
        float partialTick = mc.getTimer().getGameTimeDeltaPartialTick(false);

        // Falls back to a translated unknown-type title when the variant id is not a registered
        // entity type.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(variant.id).orElse(null);
        Component title = type != null ? type.getDescription() : Component.translatable("morph.morph.type.unknown");

        List<Component> left = new ArrayList<>();
        List<Component> status = new ArrayList<>();
        List<Float> fraction = new ArrayList<>();
        int leftWidth = font.width(title);
        int statusWidth = 0;
        for (PacketMobAbilitySync.Entry entry : entries)
        {
            // remainingTicks drops an expired cooldown from the cache; the fraction is only
            // computed while ticks remain.
            int remainingTicks = MorphAbilityClientState.remainingTicks(entry.slot(), entry.keyRoot(), gameTime);
            float remaining = remainingTicks > 0
                    ? MorphAbilityClientState.remainingFraction(entry.slot(), entry.keyRoot(), gameTime, partialTick)
                    : 0.0F;
            Component line = abilityLine(entry, remainingTicks > 0 ? COOLING_NAME_COLOR : NAME_COLOR);
            // Rounds seconds up, so a cooling ability never shows 0: 21 ticks give 40 / 20 = 2, 20
            // give 1, 1 gives 1.
            Component statusText = remainingTicks > 0
                    ? Component.translatable("morph.hud.seconds", (remainingTicks + 19) / 20).withStyle(style -> style.withColor(COOLDOWN_COLOR & 0xFFFFFF))
                    : Component.translatable("morph.hud.ready").withStyle(style -> style.withColor(READY_COLOR & 0xFFFFFF));
            left.add(line);
            status.add(statusText);
            fraction.add(remaining);
            leftWidth = Math.max(leftWidth, font.width(line));
            statusWidth = Math.max(statusWidth, font.width(statusText));
        }

        // Title width or name column plus STATUS_GAP plus status column, whichever is larger.
        int contentWidth = Math.max(font.width(title), leftWidth + STATUS_GAP + statusWidth);
        int lineHeight = font.lineHeight + 1;
        // Two extra pixels per row leave room for the one-pixel bar drawn at lineHeight below each
        // row top.
        int rowHeight = lineHeight + 2;
        int innerWidth = contentWidth + 6;
        // Title line, a 2 gap, the rows and 2 at the bottom, e.g. lineHeight 10 and 2 rows of 12
        // give 10 + 2 + 24 + 2 = 38.
        int innerHeight = lineHeight + 2 + entries.size() * rowHeight + 2;

        float scale = textScale(mc);
        // Anchors the scaled panel 4 pixels in from the right and bottom edges.
        float x = g.guiWidth() - 4 - innerWidth * scale;
        float y = g.guiHeight() - 4 - innerHeight * scale;

        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1.0F);
        RenderSystem.enableBlend();

        g.fill(0, 0, innerWidth, innerHeight, PANEL_COLOR);
        g.drawString(font, title, 3, 2, TITLE_COLOR, true);

        // First row starts under the title: 2 top padding, the title line, then a 2 gap.
        int rowTop = 2 + lineHeight + 2;
        for (int i = 0; i < entries.size(); i++)
        {
            // The line carries its own styled colors; the color argument only applies to unstyled
            // text.
            g.drawString(font, left.get(i), 3, rowTop, NAME_COLOR, true);
            Component statusText = status.get(i);
            // Right-aligns each status to the content edge at x = 3 + contentWidth.
            g.drawString(font, statusText, 3 + contentWidth - font.width(statusText), rowTop, NAME_COLOR, true);
            float remaining = fraction.get(i);
            if (remaining > 0.0F)
            {
                int barTop = rowTop + font.lineHeight;
                int barRight = 3 + contentWidth;
                g.fill(3, barTop, barRight, barTop + 1, BAR_BACK_COLOR);
                // The background spans the full width; the foreground is proportional but at least
                // 1 pixel, e.g. width 100 at 0.25 remaining gives 25.
                int barWidth = Math.max(1, Math.round(contentWidth * remaining));
                g.fill(3, barTop, 3 + barWidth, barTop + 1, COOLDOWN_COLOR);
            }
            rowTop += rowHeight;
        }
        // Restores the pose pushed above.
        g.pose().popPose();
    }
}
