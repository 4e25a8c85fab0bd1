/*
 * Registers this compat package's Alexs Caves trait keys with TraitHandler, pairing each key
 * string with the ability class that backs it. Several keys share ConfigurableBridgeActionAbility,
 * so the key string is the only thing that tells those traits apart at registration.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

final class AlexsCavesBridgeTraits {
	/**
	 * Each call pairs one key with one class. A new trait needs its own line here to be
	 * registered.
	 */
	static void register() {
		TraitHandler.registerTrait("abilityAlexsCavesProjectile", AlexsCavesProjectileAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesTremorzillaBeam", AlexsCavesTremorzillaBeamAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesForsakenSonic", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesGumWormLeapBite", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesTremorsaurusRoar", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesMagnetronPull", AlexsCavesMagnetronPullAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesLicowitchSpell", AlexsCavesLicowitchSpellAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesNucleeperExplosion", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesMineGuardianScan", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesVallumraptorPounce", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAlexsCavesSubterranodonDive", ConfigurableBridgeActionAbility.class);
	}

	private AlexsCavesBridgeTraits() {
	}
}
