/*
 * For a suppressed player, a request for the OFFHAND slot from Player.getItemBySlot is answered
 * with the first entry of the inventory's off-hand list. All other slots, and all other players,
 * get the normal result.
 */
package com.eltelio.morph.mixin.compat.bettercombat;

import com.eltelio.morph.common.compat.BetterCombatCompat;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * For a suppressed player, {@code Player.getItemBySlot(OFFHAND)} returns the item actually held
 * in the inventory's off-hand slot, overriding whatever earlier injections returned.
 */
@Mixin(value = Player.class, priority = 1100)
public abstract class PlayerMixin {

    /**
     * Injecting at RETURN with order 1500 places this after same-point injectors using the default
     * order, so its value replaces theirs.
     */
    @Inject(method = "getItemBySlot", at = @At("RETURN"), cancellable = true, order = 1500)
    private void morph$keepOffhand(EquipmentSlot slot, CallbackInfoReturnable<ItemStack> cir) {
        Player player = (Player) (Object) this;
        if (slot == EquipmentSlot.OFFHAND && BetterCombatCompat.isSuppressed(player)) {
            // The off-hand list's first entry is read directly, bypassing the value the method
            // computed.
            cir.setReturnValue(player.getInventory().offhand.getFirst());
        }
    }
}
