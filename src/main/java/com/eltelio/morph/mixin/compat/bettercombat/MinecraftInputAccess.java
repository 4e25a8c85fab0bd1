package com.eltelio.morph.mixin.compat.bettercombat;

import java.util.List;

import net.bettercombat.logic.WeaponSwing;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessors and one {@code @Invoker} for the members Better Combat adds to {@code Minecraft},
 * used to cancel its swing and reset its input state.
 */
@Mixin(value = Minecraft.class, priority = 900)
public interface MinecraftInputAccess {

    /**
     * Read only to check for a swing before cancelling it.
     */
    @Accessor(value = "ongoingSwing", remap = false)
    @Dynamic
    WeaponSwing morph$getOngoingSwing();

    @Invoker(value = "cancelWeaponSwing", remap = false)
    @Dynamic
    void morph$cancelWeaponSwing();

    /**
     * Written with false to drop a held attack input.
     */
    @Accessor(value = "isHoldingAttackInput", remap = false)
    @Dynamic
    void morph$setHoldingAttackInput(boolean isHoldingAttackInput);

    @Accessor(value = "isHarvesting", remap = false)
    @Dynamic
    void morph$setHarvesting(boolean isHarvesting);

    /**
     * MinecraftMixin writes null here to clear the list of targets in reach.
     */
    @Accessor(value = "targetsInReach", remap = false)
    @Dynamic
    void morph$setTargetsInReach(List<Entity> targetsInReach);
}
