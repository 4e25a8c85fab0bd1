// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    default T get(@Nullable ResourceKey<T> key) {
        return key == null ? null : this.get(key.location());
    }

    Optional<T> getOptional(@Nullable ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return this.getHolder(key.location());
    }

    Holder<T> wrapAsHolder(T value);

    Set<ResourceLocation> keySet();

    Stream<T> stream();

    Stream<Holder.Reference<T>> holders();

    /**
     * Minecraft's Registry has no such method; its register casts to WritableRegistry and
     * registers under a ResourceKey with built-in registration info.
     */
    Holder.Reference<T> registerValue(ResourceLocation id, T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.registerValue(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.registerValue(id, value);
    }
}
