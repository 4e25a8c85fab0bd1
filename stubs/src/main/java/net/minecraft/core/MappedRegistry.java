// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Holder.Reference<T> registerValue(ResourceLocation id, T value) {
        // This stub refuses only a duplicate id and is never frozen, while the game also refuses a
        // value already registered under another id and throws on any registration after freezing.
        if (this.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + this.key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create((ResourceKey<? extends Registry<T>>) this.key, id), value);
        this.byId.put(id, holder);
        this.byValue.put(value, holder);
        return holder;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : this.byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : this.byId.get(id)).map(Holder.Reference::value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return this.byId.containsKey(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = this.byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(this.byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(this.byId.get(id));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = this.byValue.get(value);
        return holder == null ? Holder.direct(value) : holder;
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(this.byId.keySet());
    }

    @Override
    public Stream<T> stream() {
        return this.byId.values().stream().map(Holder.Reference::value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return this.byId.values().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return this.stream().iterator();
    }
}
