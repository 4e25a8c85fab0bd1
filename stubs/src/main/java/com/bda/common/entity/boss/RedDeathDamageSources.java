// Stand-in for BDA (not its code): the Red Death's bite, a mob attack by the biter.
package com.bda.common.entity.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class RedDeathDamageSources {
    private RedDeathDamageSources() {
    }

    public static DamageSource bite(Level level, Entity attacker) {
        return level.damageSources().source(DamageTypes.MOB_ATTACK, attacker);
    }
}
