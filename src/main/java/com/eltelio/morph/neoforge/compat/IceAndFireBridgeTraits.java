/*
 * Maps each Ice and Fire ability type key to the class TraitHandler builds for it. Five
 * action-style keys share ConfigurableBridgeActionAbility, and the other four have their own
 * classes.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

final class IceAndFireBridgeTraits {
    private IceAndFireBridgeTraits() {}

    /**
     * Keys must match the type each class sets; the dragon charge class sets
     * "abilityIceAndFireDragonCharge", which matches its entry here.
     */
    static void register() {
        TraitHandler.registerTrait("abilityIceAndFireDragonCharge", IceAndFireDragonChargeAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireStymphalianFeathers", IceAndFireStymphalianFeatherAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireCockatriceStare", ConfigurableBridgeActionAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireGorgonPetrify", IceAndFireGorgonPetrifyAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireCyclopsStomp", ConfigurableBridgeActionAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireDreadLichSummon", IceAndFireDreadLichSummonAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireSirenSong", ConfigurableBridgeActionAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireDeathWormLunge", ConfigurableBridgeActionAbility.class);
        TraitHandler.registerTrait("abilityIceAndFireAmphithereWingBlast", ConfigurableBridgeActionAbility.class);
    }
}
