// Stand-in for DOG (not its code): the Devourer, its body segment, and what its attacks spawn.
package it.yuruni.dog.registry;

import it.yuruni.dog.entity.boss.DevourerHeadEntity;
import it.yuruni.dog.entity.projectile.DogFireballEntity;
import it.yuruni.dog.entity.projectile.DogLaserVolleyEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "dog");
    public static final DeferredHolder<EntityType<?>, EntityType<DevourerHeadEntity>> DEVOURER = ModContent.entity(DEF_REG, "devourer", DevourerHeadEntity::new, 2.0F, 2.0F, 800, 20);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> DEVOURER_BODY = ModContent.entity(DEF_REG, "devourer_body", Mob::new, 2.0F, 2.0F, 800, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<DogLaserVolleyEntity>> VOLLEY = ModContent.entity(DEF_REG, "laser_volley", DogLaserVolleyEntity::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<DogFireballEntity>> FIREBALL = ModContent.entity(DEF_REG, "fireball", DogFireballEntity::new, 1.0F, 1.0F, 0, 0);
}
