// Stand-in for Wan's Ancient Beasts (not its code): the fear effect the beasts' roars give.
package net.wanmine.wab.init.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WabEffects {
    public static final DeferredRegister<MobEffect> DEF_REG = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "wan_ancient_beasts");
    public static final DeferredHolder<MobEffect, MobEffect> FEAR = DEF_REG.register("fear", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x3B2A4C));
}
