// Stand-in for BDA (not its code): the dragons' fire rule, setting a victim on fire.
package com.bda.common.entity.dragon;

import net.minecraft.world.entity.LivingEntity;

public final class DragonDamageResistance {
    private DragonDamageResistance() {
    }

    public static void ignite(LivingEntity victim, float seconds) {
        victim.igniteForSeconds(seconds);
    }
}
