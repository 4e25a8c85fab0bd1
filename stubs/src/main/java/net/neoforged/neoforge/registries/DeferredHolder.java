// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the stand-in mods use.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A registered entry of a mod, as its registry holds it.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final Holder.Reference<R> reference;

    DeferredHolder(Holder.Reference<R> reference) {
        this.reference = reference;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this.reference.value();
    }

    @Override
    public R value() {
        return this.reference.value();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return this.reference.unwrapKey();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return this.reference.is(tag);
    }
}
