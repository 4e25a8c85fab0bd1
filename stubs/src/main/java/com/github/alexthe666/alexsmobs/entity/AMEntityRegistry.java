// Stand-in for Alex's Mobs (not its code): the mobs the morph mod's data names and the
// projectiles its abilities shoot. A mob without a class of its own is a plain Mob.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

/**
 * Alex's Mobs registers many more entity types under this namespace, but this stub registers only
 * these eighteen, so any other alexsmobs entity id stays unregistered while it runs.
 */
public class AMEntityRegistry {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "alexsmobs");
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> CRIMSON_MOSQUITO = ModContent.entity(DEF_REG, "crimson_mosquito", Mob::new, 1.2F, 1.5F, 10, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> SKUNK = ModContent.entity(DEF_REG, "skunk", Mob::new, 0.85F, 0.65F, 10, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityStraddler>> STRADDLER = ModContent.entity(DEF_REG, "straddler", EntityStraddler::new, 1.65F, 3.0F, 28, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> FARSEER = ModContent.entity(DEF_REG, "farseer", Mob::new, 0.99F, 1.5F, 100, 8);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> BUNFUNGUS = ModContent.entity(DEF_REG, "bunfungus", Mob::new, 1.3F, 2.2F, 40, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> MURMUR = ModContent.entity(DEF_REG, "murmur", Mob::new, 0.7F, 1.45F, 20, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> SKREECHER = ModContent.entity(DEF_REG, "skreecher", Mob::new, 0.99F, 0.95F, 10, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> ROCKY_ROLLER = ModContent.entity(DEF_REG, "rocky_roller", Mob::new, 1.2F, 1.45F, 30, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> BALD_EAGLE = ModContent.entity(DEF_REG, "bald_eagle", Mob::new, 0.5F, 0.95F, 20, 5);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> GIANT_SQUID = ModContent.entity(DEF_REG, "giant_squid", Mob::new, 0.9F, 1.2F, 38, 5);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> MIMIC_OCTOPUS = ModContent.entity(DEF_REG, "mimic_octopus", Mob::new, 0.9F, 0.6F, 16, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityMosquitoSpit>> MOSQUITO_SPIT = ModContent.entity(DEF_REG, "mosquito_spit", EntityMosquitoSpit::new, 0.25F, 0.25F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityVoidWormShot>> VOID_WORM_SHOT = ModContent.entity(DEF_REG, "void_worm_shot", EntityVoidWormShot::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntitySandShot>> SAND_SHOT = ModContent.entity(DEF_REG, "sand_shot", EntitySandShot::new, 0.95F, 0.65F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityHemolymph>> HEMOLYMPH = ModContent.entity(DEF_REG, "hemolymph", EntityHemolymph::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityIceShard>> ICE_SHARD = ModContent.entity(DEF_REG, "ice_shard", EntityIceShard::new, 0.45F, 0.45F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityFart>> FART = ModContent.entity(DEF_REG, "fart", EntityFart::new, 0.7F, 0.3F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityTossedItem>> TOSSED_ITEM = ModContent.entity(DEF_REG, "tossed_item", EntityTossedItem::new, 0.25F, 0.25F, 0, 0);
}
