/*
 * For a suppressed player, the head of Better Combat's CombatFlags.isAttackDisabled returns true
 * at once. For any other player the original check runs unchanged.
 */
package com.eltelio.morph.mixin.compat.bettercombat;

import com.eltelio.morph.common.compat.BetterCombatCompat;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Better Combat's {@code CombatFlags.isAttackDisabled} report {@code true} for a
 * suppressed player.
 */
@Pseudo
@Mixin(targets = "net.bettercombat.api.CombatFlags", remap = false)
public abstract class CombatFlagsMixin {

    @Inject(method = "isAttackDisabled", at = @At("HEAD"), cancellable = true)
    private static void morph$disableAttacks(Player player, CallbackInfoReturnable<Boolean> cir) {
        // No return value is set otherwise, so Better Combat's own answer stands.
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(true);
        }
    }
}
