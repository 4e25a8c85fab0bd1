// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * A registry whose get never returns null: an unknown id gives the default value.
 */
public interface DefaultedRegistry<T> extends Registry<T> {
    @Override
    T get(@Nullable ResourceLocation id);

    ResourceLocation getDefaultKey();
}
