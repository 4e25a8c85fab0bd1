// Stand-in for Ice and Fire (not its code): the mobs the morph mod's data names and the charges,
// breath and feathers its abilities shoot. A mob without a class of its own is a plain Mob; each
// dragon breathes the charges of its element.
package com.iafenvoy.iceandfire.registry;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DragonChargeEntity;
import com.iafenvoy.iceandfire.entity.DreadLichEntity;
import com.iafenvoy.iceandfire.entity.FireDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.iceandfire.entity.HydraBreathEntity;
import com.iafenvoy.iceandfire.entity.IceDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonChargeEntity;
import com.iafenvoy.iceandfire.entity.PixieChargeEntity;
import com.iafenvoy.iceandfire.entity.SeaSerpentBubblesEntity;
import com.iafenvoy.iceandfire.entity.StymphalianFeatherEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

/**
 * Unlike Ice and Fire, which keeps a public holder for each of its mobs, this registry throws away
 * the holders the static block gets for its mobs, so those types can be reached only by their
 * registry names.
 */
public class IafEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "iceandfire");
    public static final DeferredHolder<EntityType<?>, EntityType<FireDragonChargeEntity>> FIRE_DRAGON_CHARGE = ModContent.entity(ENTITIES, "fire_dragon_charge", FireDragonChargeEntity::new, 0.9F, 0.9F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<IceDragonChargeEntity>> ICE_DRAGON_CHARGE = ModContent.entity(ENTITIES, "ice_dragon_charge", IceDragonChargeEntity::new, 0.9F, 0.9F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<LightningDragonChargeEntity>> LIGHTNING_DRAGON_CHARGE = ModContent.entity(ENTITIES, "lightning_dragon_charge", LightningDragonChargeEntity::new, 0.9F, 0.9F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<HydraBreathEntity>> HYDRA_BREATH = ModContent.entity(ENTITIES, "hydra_breath", HydraBreathEntity::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<SeaSerpentBubblesEntity>> SEA_SERPENT_BUBBLES = ModContent.entity(ENTITIES, "sea_serpent_bubbles", SeaSerpentBubblesEntity::new, 0.9F, 0.9F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<PixieChargeEntity>> PIXIE_CHARGE = ModContent.entity(ENTITIES, "pixie_charge", PixieChargeEntity::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<StymphalianFeatherEntity>> STYMPHALIAN_FEATHER = ModContent.entity(ENTITIES, "stymphalian_feather", StymphalianFeatherEntity::new, 0.5F, 0.5F, 0, 0);
    /**
     * Ice and Fire gives the dread thrall and the mobs in the static block their own entity
     * classes, but here each of them is a plain Mob built by Mob::new.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> DREAD_THRALL = ModContent.entity(ENTITIES, "dread_thrall", Mob::new, 0.6F, 1.95F, 20, 3);

    static {
        dragon("fire_dragon", FIRE_DRAGON_CHARGE);
        dragon("ice_dragon", ICE_DRAGON_CHARGE);
        dragon("lightning_dragon", LIGHTNING_DRAGON_CHARGE);
        ModContent.entity(ENTITIES, "hydra", Mob::new, 2.8F, 1.39F, 100, 7);
        ModContent.entity(ENTITIES, "sea_serpent", Mob::new, 1.5F, 1.5F, 60, 6);
        ModContent.entity(ENTITIES, "pixie", Mob::new, 0.4F, 0.8F, 10, 1);
        ModContent.entity(ENTITIES, "stymphalian_bird", Mob::new, 1.3F, 1.2F, 24, 3);
        ModContent.entity(ENTITIES, "gorgon", GorgonEntity::new, 0.8F, 1.99F, 100, 3);
        ModContent.entity(ENTITIES, "dread_lich", DreadLichEntity::new, 0.6F, 2.2F, 50, 6);
        ModContent.entity(ENTITIES, "cockatrice", Mob::new, 0.95F, 0.95F, 40, 5);
        ModContent.entity(ENTITIES, "cyclops", Mob::new, 1.95F, 4.0F, 150, 15);
        ModContent.entity(ENTITIES, "siren", Mob::new, 1.6F, 0.9F, 50, 6);
        ModContent.entity(ENTITIES, "death_worm", Mob::new, 0.8F, 0.8F, 10, 3);
        ModContent.entity(ENTITIES, "amphithere", Mob::new, 2.5F, 1.25F, 50, 4);
    }

    private static void dragon(String name, Supplier<? extends EntityType<? extends DragonChargeEntity>> charge) {
        // Ice and Fire has a separate class for each kind of dragon, but here all three share
        // DragonBaseEntity and the same 2.0 by 2.0 size. They differ only in name and in the
        // charge type passed in.
        ModContent.<DragonBaseEntity>entity(ENTITIES, name, (type, level) -> new DragonBaseEntity(type, level, charge), 2.0F, 2.0F, 100, 8);
    }
}
