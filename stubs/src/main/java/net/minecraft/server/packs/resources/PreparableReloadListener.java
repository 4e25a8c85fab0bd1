// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.packs.resources;

/**
 * Something that reloads from the packs; the stand-in reloads on one thread.
 */
public interface PreparableReloadListener {
    void reload(ResourceManager manager);

    default String getName() {
        return this.getClass().getSimpleName();
    }
}
