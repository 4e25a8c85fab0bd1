// Stand-in for Mojang's blaze3d (not Mojang's code): only what the morph mod and its host use.
package com.mojang.blaze3d.systems;

/**
 * Render state switches. Nothing is rendered here, so they change nothing.
 */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
