package com.eltelio.morph.mixin.compat.bettercombat;

import com.eltelio.morph.common.compat.BetterCombatCompat;

import net.bettercombat.logic.PlayerAttackProperties;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * At the start of each client tick, while the local player is suppressed, cancels any ongoing
 * Better Combat swing and resets its attack input, harvesting flag, reach targets and combo count.
 */
@Mixin(value = Minecraft.class, priority = 1100)
public abstract class MinecraftMixin {

    /**
     * Not cancellable: the tick always goes on, and only Better Combat's input state is reset
     * before the rest of it.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void morph$cancelCombatSwing(CallbackInfo ci) {
        LocalPlayer player = ((Minecraft) (Object) this).player;
        if (BetterCombatCompat.isSuppressed(player)) {
            MinecraftInputAccess access = (MinecraftInputAccess) this;
            // The cancel is called only when a swing is actually in progress.
            if (access.morph$getOngoingSwing() != null) {
                access.morph$cancelWeaponSwing();
            }
            access.morph$setHoldingAttackInput(false);
            access.morph$setHarvesting(false);
            // The combo count on the next line returns to 0, so a new combo starts from the first
            // attack.
            access.morph$setTargetsInReach(null);
            ((PlayerAttackProperties) player).setComboCount(0);
        }
    }
}
