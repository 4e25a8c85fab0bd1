/*
 * Registers every Antarchy ability type string with TraitHandler against the class that implements
 * it. Each key is the same string the class sets as its type in its constructor, e.g.
 * "abilityAntarchyBrutalflySpit" matches AntarchyBrutalflySpitAbility, so renaming one side alone
 * breaks the pairing. Several keys share ConfigurableBridgeActionAbility instead of having a class
 * of their own.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

final class AntarchyBridgeTraits {
	static void register() {
		TraitHandler.registerTrait("abilityAntarchySpitBugSpit", AntarchySpitBugSpitAbility.class);
		TraitHandler.registerTrait("abilityAntarchyLucidBoltBurst", AntarchyLucidBoltBurstAbility.class);

		TraitHandler.registerTrait("abilityAntarchyBrutalflySpit", AntarchyBrutalflySpitAbility.class);

		TraitHandler.registerTrait("abilityAntarchyToreterrorWaterCannon", AntarchyToreterrorWaterCannonAbility.class);

		TraitHandler.registerTrait("abilityAntarchyNightmarePortal", AntarchyNightmarePortalAbility.class);
		TraitHandler.registerTrait("abilityAntarchyNightmareBite", AntarchyNightmareBiteAbility.class);

		TraitHandler.registerTrait("abilityAntarchyEmperorScorpionHarden", AntarchyEmperorScorpionHardenAbility.class);
		// Both Hercules keys, like the later Mantis, Kraken, Basilisk, Moleworm, Molevore and
		// RollyPolly keys, map to the one shared configurable class.
		TraitHandler.registerTrait("abilityAntarchyHerculesCry", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyHerculesCharge", ConfigurableBridgeActionAbility.class);

		TraitHandler.registerTrait("abilityAntarchyToreterrorSpin", AntarchyToreterrorSpinAbility.class);
		TraitHandler.registerTrait("abilityAntarchyToreterrorJumpShockwave", AntarchyToreterrorJumpShockwaveAbility.class);
		TraitHandler.registerTrait("abilityAntarchyAlphaMantisSummon", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyMantisSlash", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyKrakenGrasp", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyBasiliskGaze", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyMolewormSummon", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyMolevoreBurrowStrike", ConfigurableBridgeActionAbility.class);
		TraitHandler.registerTrait("abilityAntarchyRollyPollyRoll", ConfigurableBridgeActionAbility.class);
	}

	/**
	 * The private constructor keeps this static holder from being instantiated.
	 */
	private AntarchyBridgeTraits() {
	}
}
