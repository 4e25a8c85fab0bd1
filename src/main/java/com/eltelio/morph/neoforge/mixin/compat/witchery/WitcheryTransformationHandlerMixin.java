package com.eltelio.morph.neoforge.mixin.compat.witchery;

import com.eltelio.morph.neoforge.compat.WitcheryCompat;

import dev.sterner.witchery.feature.transformation.TransformationHandler;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops Witchery's bat, wolf and werewolf forms from being applied while a morph is active.
 */
@Mixin(value = TransformationHandler.class, remap = false)
public abstract class WitcheryTransformationHandlerMixin {

    /**
     * This runs at the start of all three methods, so cancelling stops the form before any of it
     * is applied. Each target must take a single Player and return void.
     */
    @Inject(method = {"setBatForm", "setWolfForm", "setWereWolfForm"}, at = @At("HEAD"), cancellable = true)
    private static void morph$refuseWhileMorphed(Player player, CallbackInfo ci) {
        if (WitcheryCompat.isMorphed(player)) {
            ci.cancel();
            // tell the player on the action bar why the form was refused
            if (player instanceof ServerPlayer serverPlayer) {
                // Only server-side players are told; anywhere else the call is still cancelled,
                // silently.
                serverPlayer.displayClientMessage(Component.translatable("morph.witchery.form_blocked")
                        .withStyle(ChatFormatting.RED), true);
            }
        }
    }
}
