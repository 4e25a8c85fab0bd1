// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.level;

/**
 * The game rules the mods read. The stand-in has no /gamerule, so each keeps its default value.
 */
public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing", true);
    public static final Key RULE_DOENTITYDROPS = new Key("doEntityDrops", true);

    public boolean getBoolean(Key key) {
        return key.defaultValue();
    }

    public record Key(String id, boolean defaultValue) {
    }
}
