// Stand-in for Alex's Caves (not its code): the mobs the morph mod's data names and the
// projectiles its abilities shoot. A mob without a class of its own is a plain Mob.
package com.github.alexmodguy.alexscaves.server.entity;

import com.github.alexmodguy.alexscaves.server.entity.item.GumballEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.InkBombEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.TephraEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.WaterBoltEntity;
import com.github.alexmodguy.alexscaves.server.entity.living.LicowitchEntity;
import com.github.alexmodguy.alexscaves.server.entity.living.MagnetronEntity;
import com.github.alexmodguy.alexscaves.server.entity.living.TremorzillaEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

/**
 * Alex's Caves registers many more entity types under this namespace, but this stub registers only
 * these fifteen, so any other alexscaves entity id stays unregistered while it runs.
 */
public class ACEntityRegistry {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "alexscaves");
    public static final DeferredHolder<EntityType<?>, EntityType<TremorzillaEntity>> TREMORZILLA = ModContent.entity(DEF_REG, "tremorzilla", TremorzillaEntity::new, 6.0F, 12.0F, 550, 30);
    public static final DeferredHolder<EntityType<?>, EntityType<MagnetronEntity>> MAGNETRON = ModContent.entity(DEF_REG, "magnetron", MagnetronEntity::new, 0.8F, 2.0F, 60, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<LicowitchEntity>> LICOWITCH = ModContent.entity(DEF_REG, "licowitch", LicowitchEntity::new, 0.6F, 1.95F, 30, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> GUMBEEPER = ModContent.entity(DEF_REG, "gumbeeper", Mob::new, 0.8F, 1.2F, 20, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> FORSAKEN = ModContent.entity(DEF_REG, "forsaken", Mob::new, 3.0F, 3.5F, 250, 12);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> GUM_WORM = ModContent.entity(DEF_REG, "gum_worm", Mob::new, 2.0F, 2.0F, 150, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> TREMORSAURUS = ModContent.entity(DEF_REG, "tremorsaurus", Mob::new, 2.5F, 3.8F, 150, 12);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> NUCLEEPER = ModContent.entity(DEF_REG, "nucleeper", Mob::new, 0.98F, 3.95F, 75, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> MINE_GUARDIAN = ModContent.entity(DEF_REG, "mine_guardian", Mob::new, 1.4F, 1.4F, 20, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> VALLUMRAPTOR = ModContent.entity(DEF_REG, "vallumraptor", Mob::new, 0.8F, 1.5F, 22, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> SUBTERRANODON = ModContent.entity(DEF_REG, "subterranodon", Mob::new, 1.7F, 1.2F, 20, 3);
    public static final DeferredHolder<EntityType<?>, EntityType<TephraEntity>> TEPHRA = ModContent.entity(DEF_REG, "tephra", TephraEntity::new, 0.6F, 0.6F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<GumballEntity>> GUMBALL = ModContent.entity(DEF_REG, "gumball", GumballEntity::new, 0.25F, 0.25F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<InkBombEntity>> INK_BOMB = ModContent.entity(DEF_REG, "ink_bomb", InkBombEntity::new, 0.4F, 0.4F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<WaterBoltEntity>> WATER_BOLT = ModContent.entity(DEF_REG, "water_bolt", WaterBoltEntity::new, 0.5F, 0.5F, 0, 0);
}
