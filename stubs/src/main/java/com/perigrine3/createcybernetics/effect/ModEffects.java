// Stand-in for Create Cybernetics (not its code): the Sandevistan's effect.
package com.perigrine3.createcybernetics.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "createcybernetics");
    public static final DeferredHolder<MobEffect, MobEffect> SANDEVISTAN_EFFECT = MOB_EFFECTS.register("sandevistan", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x3AE0C8));
}
