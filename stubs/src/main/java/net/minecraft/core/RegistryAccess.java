// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * The one set of registries of the stand-in: the built-in ones and the damage types.
 */
public interface RegistryAccess {
    HolderLookup.Provider BUILT_IN = new HolderLookup.Provider() {
    };

    default List<Registry<?>> registries() {
        return List.of(BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.MOB_EFFECT,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.POTION, BuiltInRegistries.ATTRIBUTE,
                DamageTypes.REGISTRY, BuiltInRegistries.FLUID);
    }

    @SuppressWarnings("unchecked")
    default <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return this.registries().stream().filter(registry -> registry.key().location().equals(key.location()))
                .map(registry -> (Registry<T>) registry).findFirst();
    }

    default <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
