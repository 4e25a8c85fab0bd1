// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Collects the GUI layers, bottom first. There are no vanilla layers here, so a layer can only
 * be placed next to one a mod registered before.
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Entry> layers = new ArrayList<>();

    /** A registered layer and its id. */
    public record Entry(ResourceLocation id, LayeredDraw.Layer layer) {
    }

    /** Puts the layer below every layer registered so far. */
    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        this.layers.add(0, new Entry(id, layer));
    }

    /** Puts the layer above every layer registered so far. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        this.layers.add(new Entry(id, layer));
    }

    /** Puts the layer just below {@code other}. */
    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        this.layers.add(this.indexOf(other), new Entry(id, layer));
    }

    /** Puts the layer just above {@code other}. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        this.layers.add(this.indexOf(other) + 1, new Entry(id, layer));
    }

    /** The layers in drawing order, bottom first. */
    public List<Entry> getLayers() {
        return List.copyOf(this.layers);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < this.layers.size(); i++) {
            if (this.layers.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer " + id + " is registered");
    }
}
