package com.eltelio.morph.mixin.compat.bettercombat;

import net.bettercombat.client.animation.AttackAnimationSubStack;
import net.bettercombat.client.animation.PoseSubStack;
import net.bettercombat.client.particle.SlashParticleUtil;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessors (and one setter) for the fields Better Combat adds to
 * {@code AbstractClientPlayer}: the attack animation layer, the four hand pose layers and the
 * scheduled slash particles.
 */
@Mixin(value = AbstractClientPlayer.class, priority = 900)
public interface ClientPlayerAnimationAccess {

    @Accessor(value = "attackAnimation", remap = false)
    @Dynamic
    AttackAnimationSubStack morph$getAttackAnimation();

    @Accessor(value = "mainHandBodyPose", remap = false)
    @Dynamic
    PoseSubStack morph$getMainHandBodyPose();

    @Accessor(value = "mainHandItemPose", remap = false)
    @Dynamic
    PoseSubStack morph$getMainHandItemPose();

    @Accessor(value = "offHandBodyPose", remap = false)
    @Dynamic
    PoseSubStack morph$getOffHandBodyPose();

    @Accessor(value = "offHandItemPose", remap = false)
    @Dynamic
    PoseSubStack morph$getOffHandItemPose();

    /**
     * ClientPlayerMixin passes null here to drop any slash particles still waiting to spawn.
     */
    @Accessor(value = "scheduledParticles", remap = false)
    @Dynamic
    void morph$setScheduledParticles(SlashParticleUtil.ScheduledSpawnArgs scheduledParticles);
}
