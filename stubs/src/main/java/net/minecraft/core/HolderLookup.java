// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core;

public interface HolderLookup {
    /**
     * What the game hands to data that is saved and loaded: access to the registries.
     */
    interface Provider extends RegistryAccess {
    }
}
