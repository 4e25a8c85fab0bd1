// Stand-in for Gigeresque (not its code): the effects the morph mod gives and checks.
package mods.cybercat.gigeresque.common.status.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class GigStatusEffects {
    public static final DeferredRegister<MobEffect> DEF_REG = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "gigeresque");
    public static final DeferredHolder<MobEffect, MobEffect> IMPREGNATION = DEF_REG.register("impregnation", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x3A4A3A));
    public static final DeferredHolder<MobEffect, MobEffect> EGGMORPHING = DEF_REG.register("eggmorphing", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x1E2A2A));
}
