package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.mob.TraitHandler;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

// Registers the BDA trait ids and the listeners that run BdaFakeSync's delayed tasks on the server
// and draw the flame streams on the client.
final class BdaBridgeTraits {

	/**
	 * Each id must equal the type string the class sets in its constructor.
	 */
	static void register() {
		TraitHandler.registerTrait("abilityBdaNadderFire", BdaNadderFireAbility.class);
		TraitHandler.registerTrait("abilityBdaNadderSpines", BdaNadderSpinesAbility.class);
		TraitHandler.registerTrait("abilityBdaPlasmaBlast", BdaPlasmaBlastAbility.class);
		TraitHandler.registerTrait("abilityBdaRedDeathBite", BdaRedDeathBiteAbility.class);
		TraitHandler.registerTrait("abilityBdaRedDeathFlameWall", BdaRedDeathFlameWallAbility.class);
		TraitHandler.registerTrait("abilityBdaRedDeathRoar", BdaRedDeathRoarAbility.class);
		TraitHandler.registerTrait("traitBdaRedDeathPose", BdaRedDeathPoseTrait.class);

		NeoForge.EVENT_BUS.addListener(BdaFakeSync::tick);
		NeoForge.EVENT_BUS.addListener(BdaFakeSync::clear);
		// Client effect handlers are registered only on the client distribution.
		if (FMLEnvironment.dist.isClient()) {
			BdaFakeSync.register();
		}
	}

	private BdaBridgeTraits() {
	}
}
