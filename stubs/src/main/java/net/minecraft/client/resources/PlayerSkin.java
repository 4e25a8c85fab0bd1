// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.client.resources;

/** A player's skin: the stand-in keeps only its arm model. */
public record PlayerSkin(Model model) {
    public enum Model {
        SLIM,
        WIDE
    }
}
