// Stand-in for Mojang's blaze3d (not Mojang's code): only what the morph mod and its host use.
package com.mojang.blaze3d.platform;

/**
 * The game window: a fixed 854 x 480 window at GUI scale 2, as the game's default.
 */
public class Window {
    private final int width = 854;
    private final int height = 480;
    private final double guiScale = 2.0;

    public double getGuiScale() {
        return this.guiScale;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(this.width / this.guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(this.height / this.guiScale);
    }
}
