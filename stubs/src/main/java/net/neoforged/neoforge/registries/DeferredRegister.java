// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the stand-in mods use.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * A mod's entries for one registry. The stand-in registers each entry at once, when the mod's
 * registry class is initialised, instead of at the game's registry event.
 */
public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public String getNamespace() {
        return this.namespace;
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        return new DeferredHolder<>(this.registry.registerValue(ResourceLocation.fromNamespaceAndPath(this.namespace, name), factory.get()));
    }

    /**
     * The entries are registered already; a mod calls this from its constructor, which
     * initialises its registry class.
     */
    public void register(IEventBus bus) {
    }
}
