package com.eltelio.morph.mixin.compat.bettercombat;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the internal modifier list of {@code dev.kosmx.playerAnim.api.layered.ModifierLayer}, so
 * fade modifiers can be removed from a layer before it is cleared.
 */
@Pseudo
@Mixin(targets = "dev.kosmx.playerAnim.api.layered.ModifierLayer", remap = false)
public interface ModifierLayerAccess {

    /**
     * ClientPlayerMixin reads this list by the same index it passes to layer.size() and
     * removeModifier.
     */
    @Accessor("modifiers")
    List<AbstractModifier> morph$getModifiers();
}
