// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

/** Client-side translation helpers over {@link Language}. */
public final class I18n {
    private I18n() {
    }

    /** The translation of {@code key} with arguments filled as in Component.translatable. */
    public static String get(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    public static boolean exists(String key) {
        return Language.getInstance().has(key);
    }
}
