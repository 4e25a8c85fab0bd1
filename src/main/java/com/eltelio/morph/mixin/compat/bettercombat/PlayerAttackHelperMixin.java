/*
 * Intercepts five static PlayerAttackHelper queries at their head. Each asks
 * BetterCombatCompat.isSuppressed and, when it is true, returns a fixed answer that leaves vanilla
 * behaviour in place. For any other player the original method runs.
 */
package com.eltelio.morph.mixin.compat.bettercombat;

import com.eltelio.morph.common.compat.BetterCombatCompat;

import net.bettercombat.api.AttackHand;
import net.bettercombat.logic.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Desc;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * For a suppressed player, makes Better Combat's {@code PlayerAttackHelper} report no current
 * attack, no dual or two-handed wielding, an empty pose and the unchanged range.
 */
@Pseudo
@Mixin(targets = "net.bettercombat.logic.PlayerAttackHelper", remap = false)
public abstract class PlayerAttackHelperMixin {

    /**
     * A null AttackHand means no Better Combat attack is chosen, whatever the combo count.
     */
    @Inject(method = "getCurrentAttack", at = @At("HEAD"), cancellable = true)
    private static void morph$useVanillaAttack(Player player, int comboCount, CallbackInfoReturnable<AttackHand> cir) {
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(null);
        }
    }

    @Inject(target = @Desc(value = "isDualWielding", args = Player.class, ret = boolean.class), at = @At("HEAD"), cancellable = true)
    private static void morph$useVanillaHands(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Returning false means the player is not treated as wielding two-handed.
     */
    @Inject(method = "isTwoHandedWielding", at = @At("HEAD"), cancellable = true)
    private static void morph$useVanillaOffhand(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * A Pose built from two empty strings names no animation, so no weapon pose is applied.
     */
    @Inject(method = "poseForPlayer", at = @At("HEAD"), cancellable = true)
    private static void morph$clearPose(Player player, CallbackInfoReturnable<Pose> cir) {
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(new Pose("", ""));
        }
    }

    /**
     * The caller's range is handed back as is, so a range of 3.0 stays 3.0 and no weapon bonus is
     * added.
     */
    @Inject(method = "getRangeWithWeapon", at = @At("HEAD"), cancellable = true)
    private static void morph$useVanillaRange(Player player, double range, CallbackInfoReturnable<Double> cir) {
        if (BetterCombatCompat.isSuppressed(player)) {
            cir.setReturnValue(range);
        }
    }
}
