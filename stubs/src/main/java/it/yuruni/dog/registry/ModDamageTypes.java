// Stand-in for DOG (not its code): its damage types. The mod ships them as data; the stand-in
// registers them with the game's damage types.
package it.yuruni.dog.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> DEVOUR = register("devour");
    public static final ResourceKey<DamageType> FIREBALL = register("fireball");
    public static final ResourceKey<DamageType> LASER = register("laser");

    public static DamageSource devour(ServerLevel level, Entity attacker) {
        return level.damageSources().source(DEVOUR, attacker);
    }

    private static ResourceKey<DamageType> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("dog", name);
        DamageTypes.REGISTRY.registerValue(id, new DamageType("dog." + name, 0.1F));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
