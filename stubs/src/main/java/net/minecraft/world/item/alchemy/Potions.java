// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Registers only these eleven potions, unlike Minecraft, which also registers long and strong
 * variants and others such as night vision.
 */
public class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> HEALING = register("healing", new MobEffectInstance(MobEffects.HEAL, 1));
    public static final Holder<Potion> HARMING = register("harming", new MobEffectInstance(MobEffects.HARM, 1));
    public static final Holder<Potion> POISON = register("poison", new MobEffectInstance(MobEffects.POISON, 900));
    public static final Holder<Potion> REGENERATION = register("regeneration", new MobEffectInstance(MobEffects.REGENERATION, 900));
    public static final Holder<Potion> STRENGTH = register("strength", new MobEffectInstance(MobEffects.DAMAGE_BOOST, 3600));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 3600));
    public static final Holder<Potion> SLOWNESS = register("slowness", new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1800));
    public static final Holder<Potion> WEAKNESS = register("weakness", new MobEffectInstance(MobEffects.WEAKNESS, 1800));
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600));
    public static final Holder<Potion> INVISIBILITY = register("invisibility", new MobEffectInstance(MobEffects.INVISIBILITY, 3600));

    private static Holder<Potion> register(String name, MobEffectInstance... effects) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), new Potion(name, effects));
    }
}
