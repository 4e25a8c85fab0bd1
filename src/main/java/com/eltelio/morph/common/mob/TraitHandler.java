/*
 * Maps string ids to trait classes in a single static HashMap. registerDefaults fills the map with
 * the mod's built-in ids, and registerTrait lets other code add more. getTraitClass returns the
 * class for an id, or null when nothing is registered under it. A lookup made before
 * registerDefaults runs finds none of the built-in ids.
 */
package com.eltelio.morph.common.mob;

import com.eltelio.morph.api.mob.trait.GrowthTrait;
import com.eltelio.morph.api.mob.trait.PercentMeleeTrait;
import com.eltelio.morph.api.mob.trait.ProjectileImmunityTrait;
import com.eltelio.morph.api.mob.trait.RegenTrait;
import com.eltelio.morph.api.mob.trait.SunburnTrait;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.UndyingTrait;
import com.eltelio.morph.api.mob.trait.WormFlightTrait;
import com.eltelio.morph.api.mob.trait.ability.AntarchyManticoreStingAbility;
import com.eltelio.morph.api.mob.trait.ability.AntarchyManticoreSummonAbility;
import com.eltelio.morph.api.mob.trait.ability.AntarchyRoyalActionAbility;
import com.eltelio.morph.api.mob.trait.ability.AntarchySpringbugPounceAbility;
import com.eltelio.morph.api.mob.trait.ability.AntarchyStratosharkDiveAbility;
import com.eltelio.morph.api.mob.trait.ability.AntarchyVortexGustAbility;
import com.eltelio.morph.api.mob.trait.ability.AreaDamageAbility;
import com.eltelio.morph.api.mob.trait.ability.BurrowAbility;
import com.eltelio.morph.api.mob.trait.ability.ConeBreathAbility;
import com.eltelio.morph.api.mob.trait.ability.CurlUpAbility;
import com.eltelio.morph.api.mob.trait.ability.DashAbility;
import com.eltelio.morph.api.mob.trait.ability.GrabCarryAbility;
import com.eltelio.morph.api.mob.trait.ability.GrappleAbility;
import com.eltelio.morph.api.mob.trait.ability.JumpSlamAbility;
import com.eltelio.morph.api.mob.trait.ability.LatchAbility;
import com.eltelio.morph.api.mob.trait.ability.MeleeSweepAbility;
import com.eltelio.morph.api.mob.trait.ability.PetrifyAbility;
import com.eltelio.morph.api.mob.trait.ability.PortalTeleportAbility;
import com.eltelio.morph.api.mob.trait.ability.RideAbility;
import com.eltelio.morph.api.mob.trait.ability.RoarAbility;
import com.eltelio.morph.api.mob.trait.ability.SelfBuffAbility;
import com.eltelio.morph.api.mob.trait.ability.ShootRegisteredProjectileAbility;
import com.eltelio.morph.api.mob.trait.ability.SpinAttackAbility;
import com.eltelio.morph.api.mob.trait.ability.SummonMobAbility;
import com.eltelio.morph.api.mob.trait.ability.ThrowPotionAbility;
import com.eltelio.morph.api.mob.trait.ability.WardAbility;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The trait types by id. Mob data names a trait by its id; several ids may share a class.
 */
@SuppressWarnings("rawtypes")
public final class TraitHandler
{
    /**
     * Keys are exact id strings. Because this is a HashMap it keeps no order, and a second
     * registration under the same id replaces the first.
     */
    private static final Map<String, Class<? extends Trait>> TRAITS = new HashMap<>();

    private TraitHandler()
    {
    }

    /**
     * Re-registering an id overwrites it without warning. Registering "traitRegen" with another
     * class after registerDefaults makes getTraitClass("traitRegen") return the new class.
     */
    public static void registerTrait(String id, Class<? extends Trait> clazz)
    {
        TRAITS.put(id, clazz);
    }

    /**
     * Matching is exact and case-sensitive, so "TraitRegen" finds nothing.
     */
    @Nullable
    public static Class<? extends Trait> getTraitClass(String id)
    {
        return TRAITS.get(id);
    }

    /**
     * The mod's own trait and ability types.
     */
    public static void registerDefaults()
    {
        // Registers 33 ids: seven with the "trait" prefix mapped to classes from the trait
        // package, then twenty-six with the "ability" prefix mapped to classes from its ability
        // subpackage. The prefix is only part of the id string, and nothing here reads it.
        registerTrait("traitPercentMelee", PercentMeleeTrait.class);
        registerTrait("traitProjectileImmunity", ProjectileImmunityTrait.class);
        registerTrait("traitRegen", RegenTrait.class);
        registerTrait("traitUndying", UndyingTrait.class);
        registerTrait("traitWormFlight", WormFlightTrait.class);
        registerTrait("traitGrowth", GrowthTrait.class);
        registerTrait("traitSunburn", SunburnTrait.class);
        registerTrait("abilityAntarchyManticoreSting", AntarchyManticoreStingAbility.class);
        registerTrait("abilityAntarchyManticoreSummon", AntarchyManticoreSummonAbility.class);
        registerTrait("abilityAntarchyRoyalAction", AntarchyRoyalActionAbility.class);
        registerTrait("abilityAntarchySpringbugPounce", AntarchySpringbugPounceAbility.class);
        registerTrait("abilityAntarchyStratosharkDive", AntarchyStratosharkDiveAbility.class);
        registerTrait("abilityAntarchyVortexGust", AntarchyVortexGustAbility.class);
        registerTrait("abilityAreaDamage", AreaDamageAbility.class);
        registerTrait("abilityBurrow", BurrowAbility.class);
        registerTrait("abilityConeBreath", ConeBreathAbility.class);
        registerTrait("abilityCurlUp", CurlUpAbility.class);
        registerTrait("abilityDash", DashAbility.class);
        registerTrait("abilityGrabCarry", GrabCarryAbility.class);
        registerTrait("abilityGrapple", GrappleAbility.class);
        registerTrait("abilityJumpSlam", JumpSlamAbility.class);
        registerTrait("abilityLatch", LatchAbility.class);
        registerTrait("abilityMeleeSweep", MeleeSweepAbility.class);
        registerTrait("abilityPetrify", PetrifyAbility.class);
        registerTrait("abilityPortalTeleport", PortalTeleportAbility.class);
        registerTrait("abilityRide", RideAbility.class);
        registerTrait("abilityRoar", RoarAbility.class);
        registerTrait("abilitySelfBuff", SelfBuffAbility.class);
        // This id differs from the class name, and mob data must use the id.
        // getTraitClass("abilityShootRegisteredProjectile") returns null.
        registerTrait("abilityShootProjectile", ShootRegisteredProjectileAbility.class);
        registerTrait("abilitySpinAttack", SpinAttackAbility.class);
        registerTrait("abilitySummonMob", SummonMobAbility.class);
        registerTrait("abilityThrowPotion", ThrowPotionAbility.class);
        // Calling registerDefaults again puts the same pairs back and creates no duplicates. It
        // would, however, overwrite any of these ids that another caller re-registered in between.
        registerTrait("abilityWard", WardAbility.class);
    }
}
