// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** Holds the type of a GUI layer; the layers themselves are kept by the host. */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
