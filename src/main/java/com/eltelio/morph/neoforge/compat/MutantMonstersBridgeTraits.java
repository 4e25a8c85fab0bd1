/*
 * Binds each Mutant Monsters trait or ability id string to its implementing class in TraitHandler.
 * It also registers MutantMonstersSupport.applyState as the client effect for the
 * mutantmonsters:state key and attaches four MutantMonstersSupport handlers to the NeoForge event
 * bus. register is the only entry point, and the class cannot be instantiated.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.common.mob.TraitHandler;

import net.neoforged.neoforge.common.NeoForge;

/**
 * Registers every Mutant Monsters trait, the client state effect, and the
 * shared support event listeners.
 */
final class MutantMonstersBridgeTraits {

    static void register() {
        // Each id string matches the type set in that class's constructor, for example
        // abilityMutantMonstersCreeperCharge, so renaming one side means renaming the other.
        TraitHandler.registerTrait("abilityMutantMonstersZombieSlam", MutantMonstersZombieSlamAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersZombieHurl", MutantMonstersZombieHurlAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersZombieRoar", MutantMonstersZombieRoarAbility.class);
        TraitHandler.registerTrait("traitMutantMonstersZombieLives", MutantMonstersZombieLivesTrait.class);

        TraitHandler.registerTrait("abilityMutantMonstersCreeperJumpBomb", MutantMonstersCreeperJumpBombAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersCreeperCharge", MutantMonstersCreeperChargeAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersCreeperMinions", MutantMonstersCreeperMinionsAbility.class);

        TraitHandler.registerTrait("abilityMutantMonstersEndermanBlock", MutantMonstersEndermanBlockAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersEndermanBlink", MutantMonstersEndermanBlinkAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersEndermanTelesmash", MutantMonstersEndermanTelesmashAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersEndermanScream", MutantMonstersEndermanScreamAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersEndermanClone", MutantMonstersEndermanCloneAbility.class);

        TraitHandler.registerTrait("abilityMutantMonstersSkeletonArrow", MutantMonstersSkeletonArrowAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersSkeletonConstrict", MutantMonstersSkeletonConstrictAbility.class);
        TraitHandler.registerTrait("traitMutantMonstersSweep", MutantMonstersSweepTrait.class);
        TraitHandler.registerTrait("traitMutantMonstersMeleeEffect", MutantMonstersMeleeEffectTrait.class);

        TraitHandler.registerTrait("abilityMutantMonstersSnowGolemIce", MutantMonstersSnowGolemIceAbility.class);
        TraitHandler.registerTrait("traitMutantMonstersSnowGolem", MutantMonstersSnowGolemTrait.class);
        TraitHandler.registerTrait("traitMutantMonstersWebStrike", MutantMonstersWebStrikeTrait.class);
        TraitHandler.registerTrait("abilityMutantMonstersPounce", MutantMonstersPounceAbility.class);
        TraitHandler.registerTrait("abilityMutantMonstersMinionFuse", MutantMonstersMinionFuseAbility.class);

        // The creeper abilities send their state tags through MutantMonstersSupport.sendState, and
        // this key ties client-side handling to applyState.
        MorphClientEffects.register("mutantmonsters:state", MutantMonstersSupport::applyState);
        // addListener takes the event type from each method reference's parameter, so these
        // handlers must keep a single event parameter.
        NeoForge.EVENT_BUS.addListener(MutantMonstersSupport::onServerTick);
        NeoForge.EVENT_BUS.addListener(MutantMonstersSupport::onChangeTarget);
        NeoForge.EVENT_BUS.addListener(MutantMonstersSupport::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(MutantMonstersSupport::onDamagePost);
    }

    /**
     * The private constructor leaves register as the only use of the class.
     */
    private MutantMonstersBridgeTraits() { }
}
