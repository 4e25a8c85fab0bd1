/*
 * Registers each Gigeresque trait and ability class with TraitHandler under a string id, then adds
 * a variant NBT reader and registers the client effects. The class holds only static code and has
 * a private constructor.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.common.mob.TraitHandler;

import java.util.function.BiConsumer;

import mods.cybercat.gigeresque.common.entity.AlienEntity;
import mods.cybercat.gigeresque.common.entity.impl.classic.FacehuggerEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

final class GigeresqueBridgeTraits {
    static void register() {
        TraitHandler.registerTrait("traitXenomorph", GigeresqueXenomorphTrait.class);
        TraitHandler.registerTrait("traitGigeresqueGooTrail", GigeresqueGooTrailTrait.class);

        // These ids match the type strings the ability constructors set, such as
        // abilityGigeresqueAcidSpit and abilityGigeresqueAcidSpray.
        TraitHandler.registerTrait("abilityGigeresqueStrike", GigeresqueStrikeAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueLunge", GigeresqueLungeAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueKidnap", GigeresqueKidnapAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueHiss", GigeresqueHissAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueNest", GigeresqueNestAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueSprint", GigeresqueSprintAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueCharge", GigeresqueChargeAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueDig", GigeresqueDigAbility.class);

        TraitHandler.registerTrait("abilityGigeresqueAcidSpit", GigeresqueAcidSpitAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueAcidSpray", GigeresqueAcidSprayAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueFacehug", GigeresqueFacehugAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueImplant", GigeresqueImplantAbility.class);
        TraitHandler.registerTrait("abilityGigeresqueSporeBurst", GigeresqueSporeBurstAbility.class);
        TraitHandler.registerTrait("abilityGigeresquePop", GigeresquePopAbility.class);

        // For any AlienEntity it receives, the reader forces the hissing, executing, biting,
        // waking-up and fleeing flags to false, and infertility to false on facehuggers. It does
        // not read the tag, and other entity types are left untouched. The BiConsumer cast fixes
        // the lambda's target type.
        MorphApi.getApiImpl().getVariantNbtTagReaders().add((BiConsumer<LivingEntity, CompoundTag>) (living, tag) -> {
            if (living instanceof AlienEntity alien) {
                alien.setIsHissing(false);
                alien.setIsExecuting(false);
                alien.setIsBiting(false);
                alien.setWakingUpStatus(false);
                alien.setFleeingStatus(false);

                if (alien instanceof FacehuggerEntity hugger) {
                    hugger.setIsInfertile(false);
                }
            }
        });

        GigeresqueMorphs.registerClientEffects();
    }

    private GigeresqueBridgeTraits() {
    }
}
