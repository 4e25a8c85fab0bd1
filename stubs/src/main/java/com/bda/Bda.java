// Stand-in for BDA (not its code): the mod's entry point registers its dragons and their
// projectiles. A dragon without a class of its own is a plain Mob.
package com.bda;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.entity.dragon.DeadlyNadderEntity;
import com.bda.common.entity.projectile.DeadlyNadderSpikeProjectile;
import com.bda.common.entity.projectile.NightFuryPlasmaProjectile;
import com.bda.common.entity.projectile.RedDeathLavaProjectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

@Mod("bda")
public class Bda {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "bda");
    public static final DeferredHolder<EntityType<?>, EntityType<DeadlyNadderEntity>> DEADLY_NADDER = ModContent.entity(ENTITIES, "deadly_nadder", DeadlyNadderEntity::new, 2.0F, 2.0F, 60, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> NIGHT_FURY = ModContent.entity(ENTITIES, "night_fury", Mob::new, 1.6F, 1.4F, 60, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<RedDeathEntity>> RED_DEATH = ModContent.entity(ENTITIES, "red_death", RedDeathEntity::new, 6.0F, 5.0F, 800, 20);
    public static final DeferredHolder<EntityType<?>, EntityType<DeadlyNadderSpikeProjectile>> DEADLY_NADDER_SPIKE = ModContent.entity(ENTITIES, "deadly_nadder_spike", DeadlyNadderSpikeProjectile::new, 0.3F, 0.3F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<NightFuryPlasmaProjectile>> NIGHT_FURY_PLASMA = ModContent.entity(ENTITIES, "night_fury_plasma", NightFuryPlasmaProjectile::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<RedDeathLavaProjectile>> RED_DEATH_LAVA = ModContent.entity(ENTITIES, "red_death_lava", RedDeathLavaProjectile::new, 0.8F, 0.8F, 0, 0);

    public Bda(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
