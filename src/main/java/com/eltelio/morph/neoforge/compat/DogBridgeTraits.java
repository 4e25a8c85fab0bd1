/*
 * Wires Devourer morph support into the morph system. It registers trait and ability ids with
 * their classes and adds a variant-NBT reader that resets a Devourer head to an idle, unphased
 * look. It also adds listeners that scale fireball and laser damage dealt by morphed players and
 * drop combat state on logout. Client effect handlers are registered only on the client
 * distribution.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.common.mob.TraitHandler;
import com.eltelio.morph.neoforge.compat.dog.DogHeadMorphAccess;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;
import it.yuruni.dog.entity.boss.DevourerPhase;
import it.yuruni.dog.registry.ModDamageTypes;

import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

final class DogBridgeTraits {

    static void register() {
        TraitHandler.registerTrait("traitDogDevour", DogDevourTrait.class);
        TraitHandler.registerTrait("abilityDogSurge", DogSurgeAbility.class);
        TraitHandler.registerTrait("abilityDogFaithIncinerator", DogFaithIncineratorAbility.class);
        TraitHandler.registerTrait("abilityDogDoombeam", DogDoombeamAbility.class);
        TraitHandler.registerTrait("abilityDogRiftLunge", DogRiftLungeAbility.class);
        TraitHandler.registerTrait("abilityDogAwaken", DogAwakenAbility.class);

        // The reader runs for each entity read from variant NBT and returns at once for anything
        // that is not a Devourer head, so the fake always starts idle, not mid-charge or in phase
        // two.
        MorphApi.getApiImpl().getVariantNbtTagReaders().add((BiConsumer<LivingEntity, CompoundTag>) (living, tag) -> {
            if (!(living instanceof DevourerHeadEntity head)) return;
            if (head instanceof DogHeadMorphAccess access) {
                access.morph$setPhaseTwoState(false);
            }
            head.setChargeTell(DevourerHeadEntity.ChargeTell.NONE);
            head.setPhase(DevourerPhase.IDLE);
        });

        NeoForge.EVENT_BUS.addListener(DogBridgeTraits::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(DogBridgeTraits::onLoggedOut);
        // Registering only on the client keeps the client render effect classes from loading on a
        // dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            DogClientEffects.register();
        }
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return;
        // A player with no combat state takes no change to the damage they deal.
        DogMorphCombat.State state = DogMorphCombat.peek(player);
        if (state == null) return;

        float multiplier;
        // Only the fireball and laser damage types are scaled; all other damage returns unchanged.
        if (source.is(ModDamageTypes.FIREBALL)) {
            multiplier = state.fireballMultiplier;
        } else if (source.is(ModDamageTypes.LASER)) {
            multiplier = state.laserMultiplier;
        } else {
            return;
        }
        if (!DogMorphCombat.isDevourer(player)) return;
        // For example, 10 damage with a fireball multiplier of 1.2 and a damage multiplier of 1.5
        // becomes 18.
        event.setAmount(event.getAmount() * multiplier * DogMorphCombat.damageMultiplier(player));
    }

    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the player's combat state so none of it carries over to the next session.
        DogMorphCombat.clear(event.getEntity());
    }

    private DogBridgeTraits() {}
}
