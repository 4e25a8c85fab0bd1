// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level;

/**
 * The world's rules. The stand-in has no command to change them, so each keeps its default.
 */
public class GameRules {
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> RULE_DOENTITYDROPS = new Key<>("doEntityDrops", true);

    public boolean getBoolean(Key<BooleanValue> key) {
        return key.defaultValue();
    }

    public record Key<T>(String id, boolean defaultValue) {
    }

    public static class BooleanValue {
    }
}
