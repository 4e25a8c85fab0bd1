/*
 * Registers the Alexs Mobs trait keys with TraitHandler, mapping each key to the ability class
 * that backs it. Most keys share ConfigurableBridgeActionAbility, while the projectile, skunk
 * spray and straddler launch keys get dedicated classes.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

final class AlexsMobsBridgeTraits {
	/**
	 * Keys mapped to ConfigurableBridgeActionAbility are told apart only by their key string.
	 */
	static void register() {
		TraitHandler.registerTrait("abilityAlexsMobsProjectile", AlexsMobsProjectileAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsSkunkSpray", AlexsMobsSkunkSprayAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsFarseerBeam", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsBunfungusSlam", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsMurmurHeadLunge", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsSkreecherClap", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsRockyRollerRoll", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsBaldEagleTackle", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsGiantSquidGrab", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsMimicOctopusMimic", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsMobsStraddlerLaunch", AlexsMobsStraddlerLaunchAbility.class);
	}

	private AlexsMobsBridgeTraits() {
	}
}
