// Stand-in for Puzzles Lib (not its code): a damage source of a registered type, caused by an entity.
package fuzs.puzzleslib.api.entity.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class DamageSourcesHelper {
    private DamageSourcesHelper() {
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> type, Entity attacker) {
        return level.damageSources().source(type, attacker);
    }
}
