// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** A level's game rules, each at its default until it is set. */
public class GameRules {
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key<BooleanValue> key) {
        return this.values.getOrDefault(key, key.defaultValue());
    }

    public record Key<T>(String id, boolean defaultValue) {
    }

    public static class BooleanValue {
    }
}
