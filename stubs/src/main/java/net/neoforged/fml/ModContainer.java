// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

/**
 * A loaded mod: its id, version and bus.
 */
public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus;

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modId = modId;
        this.version = version;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return this.modId;
    }

    public String getVersion() {
        return this.version;
    }

    public IEventBus getEventBus() {
        return this.eventBus;
    }
}
