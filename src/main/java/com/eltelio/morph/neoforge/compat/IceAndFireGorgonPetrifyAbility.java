/*
 * Implements a Gorgon morph ability that needs an aimed living entity within range, and fails with
 * false when there is none. If the morph's living instance is a gorgon, it plays the scare
 * animation, syncs it to the client, and calls the gorgon's forcePreyToLook on the target. The
 * slowness and mining fatigue, and the petrify sound, apply whatever the morph instance is.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Gorgon: plays the gorgon's scare animation, forces the look target to look at
 * it, and slows the target's movement and digging.
 */
public class IceAndFireGorgonPetrifyAbility extends BridgeAbility<IceAndFireGorgonPetrifyAbility> {

    /**
     * Look range for the target; defaults to 10 blocks.
     */
    public Double range;

    public IceAndFireGorgonPetrifyAbility() {
        this.type = "abilityIceAndFireGorgonPetrify";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 200;
        }
        if (this.range == null) {
            this.range = 10.0;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel)) {
            return false;
        }
        LivingEntity target = this.getLookTarget(player, this.range, 1.5D);
        // With nothing aimed at, no effect, animation or sound happens.
        if (target == null) {
            return false;
        }

        if (this.livingInstance instanceof GorgonEntity gorgon) {
            this.setNativeAnimation(gorgon, "ANIMATION_SCARE");
            this.syncNativeState(player, PacketSyncNativeAbilityState.Op.nativeAnimField("ANIMATION_SCARE"));
            this.invokeNativeMethod(gorgon, "forcePreyToLook", new Class<?>[]{LivingEntity.class}, target);
        }

        // 8 * 20 ticks is eight seconds at 20 ticks per second, and amplifier 3 is level IV; both
        // effects use the same numbers.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 8 * 20, 3));
        target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 8 * 20, 3));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                IafSounds.GORGON_PETRIFY.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    @Override
    public IceAndFireGorgonPetrifyAbility copy() {
        IceAndFireGorgonPetrifyAbility ability = new IceAndFireGorgonPetrifyAbility();
        this.copyBridgeFieldsTo(ability);
        ability.range = this.range;
        return ability;
    }
}
