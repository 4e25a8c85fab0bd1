// Stand-in for BDA (not its code): the Night Fury's plasma power, its charge kept within 0 to 1.
package com.bda.common.entity.dragon;

public final class NightFuryMountedPlasmaRules {
    private NightFuryMountedPlasmaRules() {
    }

    public static float boundedStrength(float chargeFraction) {
        return Math.clamp(chargeFraction, 0.0F, 1.0F);
    }
}
