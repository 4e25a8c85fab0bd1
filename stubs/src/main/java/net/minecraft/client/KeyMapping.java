// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/**
 * A named key binding. The host presses and releases it with {@link #setDown(boolean)}; each
 * press counts one click for {@link #consumeClick()}.
 */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    /** {@code keyCode} is a GLFW key code, -1 for unbound; the category is not kept. */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() {
        return this.name;
    }

    public boolean isUnbound() {
        return this.keyCode == -1;
    }

    /** The key's name: digits, "-", "=", letters A to Z, else "Key <code>". */
    public Component getTranslatedKeyMessage() {
        String label;
        if (this.keyCode >= 48 && this.keyCode <= 57) {
            label = String.valueOf((char) this.keyCode);
        } else if (this.keyCode == 45) {
            label = "-";
        } else if (this.keyCode == 61) {
            label = "=";
        } else if (this.keyCode >= 65 && this.keyCode <= 90) {
            label = String.valueOf((char) this.keyCode);
        } else {
            label = "Key " + this.keyCode;
        }
        return Component.literal(label);
    }

    public boolean isDown() {
        return this.down;
    }

    /** Pressing a key that is not down counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            this.clickCount++;
        }
        this.down = down;
    }

    /** True once for each press not yet consumed. */
    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }
}
