/*
 * At the head of Better Combat's updateAnimationsOnTick, playAttackAnimation and
 * playAttackParticles on the client player, checks BetterCombatCompat.isSuppressed and, if it is
 * true, wipes the attack layer, the scheduled slash particles and the four hand pose layers, then
 * cancels the original call. Clearing runs through morph$clearPose, which resets a pose and then
 * its base layer, and morph$clearAnimation, which strips fade modifiers through
 * ModifierLayerAccess before dropping the animation.
 */
package com.eltelio.morph.mixin.compat.bettercombat;

import com.eltelio.morph.common.compat.BetterCombatCompat;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import net.bettercombat.client.animation.PoseSubStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the player is suppressed, cancels Better Combat's {@code updateAnimationsOnTick},
 * {@code playAttackAnimation} and {@code playAttackParticles}, and instead clears the attack
 * animation, the pending slash particles and all four hand pose layers.
 */
@Mixin(value = AbstractClientPlayer.class, priority = 1100)
public abstract class ClientPlayerMixin {

    /**
     * The handler takes only the CallbackInfo, so one method fits all three targets whatever their
     * parameters.
     */
    @Inject(method = {"updateAnimationsOnTick", "playAttackAnimation", "playAttackParticles"}, at = @At("HEAD"), cancellable = true, remap = false)
    @Dynamic
    private void morph$suppressAnimations(CallbackInfo ci) {
        if (BetterCombatCompat.isSuppressed((Player) (Object) this)) {
            ClientPlayerAnimationAccess access = (ClientPlayerAnimationAccess) this;
            morph$clearAnimation(access.morph$getAttackAnimation().base);
            // Nulling the scheduled spawn means no queued slash particles appear later.
            access.morph$setScheduledParticles(null);
            // The same handedness flag is passed to all four pose layers.
            boolean leftHanded = ((Player) (Object) this).getMainArm() == HumanoidArm.LEFT;
            morph$clearPose(access.morph$getMainHandBodyPose(), leftHanded);
            morph$clearPose(access.morph$getMainHandItemPose(), leftHanded);
            morph$clearPose(access.morph$getOffHandBodyPose(), leftHanded);
            morph$clearPose(access.morph$getOffHandItemPose(), leftHanded);
            // Cancelling after clearing stops the original method from reapplying the state just
            // removed.
            ci.cancel();
        }
    }

    @Unique
    private static void morph$clearPose(PoseSubStack pose, boolean leftHanded) {
        pose.setPose(null, leftHanded);
        morph$clearAnimation(pose.base);
    }

    @Unique
    private static void morph$clearAnimation(ModifierLayer<?> layer) {
        // Drop every fade modifier first so the layer is cleared at once instead of fading out.
        ModifierLayerAccess access = (ModifierLayerAccess) layer;
        // Walking backwards keeps indices valid: with fades at 0 and 1, removing 0 first would
        // shift 1 down and skip it.
        for (int i = layer.size() - 1; i >= 0; i--) {
            if (access.morph$getModifiers().get(i) instanceof AbstractFadeModifier) {
                layer.removeModifier(i);
            }
        }
        layer.setAnimation(null);
    }
}
