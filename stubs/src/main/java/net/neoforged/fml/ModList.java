// Stand-in for NeoForge 21.1 (not NeoForge's code): only what the morph mod and its host use.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The mods the loader found: every neoforge.mods.toml on the class path.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return this.mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(this.mods.get(modId));
    }

    public List<ModContainer> getMods() {
        return List.copyOf(this.mods.values());
    }

    public void add(ModContainer container) {
        this.mods.put(container.getModId(), container);
    }
}
