// Stand-in for Antarchy (not its code): the mod's entry point, with the sounds, the effect and the
// entities the morph mod names. A mob without a class of its own is a GeckoLib mob (AntarchyMob).
package com.eltelio.antarchy;

import com.eltelio.antarchy.content.entity.AntarchyMob;
import com.eltelio.antarchy.content.entity.brutalfly.BrutalflyOrbEntity;
import com.eltelio.antarchy.content.entity.lucid.LucidBoltEntity;
import com.eltelio.antarchy.content.entity.manticore.ManticoreEntity;
import com.eltelio.antarchy.content.entity.nightmare.NightmareBiteEntity;
import com.eltelio.antarchy.content.entity.nightmare.NightmarePortalEntity;
import com.eltelio.antarchy.content.entity.royal.RoyalBlackHoleEntity;
import com.eltelio.antarchy.content.entity.royal.RoyalElementalProjectileEntity;
import com.eltelio.antarchy.content.entity.royal.RoyalIceSpikeEntity;
import com.eltelio.antarchy.content.entity.spitbug.SpitBugSpitEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

@Mod("antarchy")
public class Antarchy {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "antarchy");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "antarchy");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "antarchy");

    static {
        for (String sound : new String[]{"brutalfly_spit", "emperor_scorpion_roar", "lucid_attack", "nightmare_bite"}) {
            ModContent.sound(SOUNDS, sound);
        }
        EFFECTS.register("dread", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x2B1B3F));
        ModContent.entity(ENTITIES, "brutalfly", AntarchyMob::new, 1.2F, 1.0F, 30, 4);
        ModContent.entity(ENTITIES, "lucid", AntarchyMob::new, 0.8F, 1.6F, 40, 5);
        ModContent.entity(ENTITIES, "nightmare", AntarchyMob::new, 1.4F, 2.6F, 120, 9);
        ModContent.entity(ENTITIES, "emperor_scorpion", AntarchyMob::new, 2.4F, 1.8F, 150, 10);
        ModContent.entity(ENTITIES, "scorpion", AntarchyMob::new, 1.2F, 0.8F, 20, 4);
        ModContent.entity(ENTITIES, "spit_bug", AntarchyMob::new, 0.7F, 0.6F, 12, 2);
        ModContent.entity(ENTITIES, "toreterror", AntarchyMob::new, 2.2F, 2.4F, 140, 10);
        ModContent.entity(ENTITIES, "hercules_beetle", AntarchyMob::new, 1.6F, 1.4F, 80, 8);
        ModContent.entity(ENTITIES, "alpha_mantis", AntarchyMob::new, 1.4F, 2.4F, 100, 9);
        ModContent.entity(ENTITIES, "mantis", AntarchyMob::new, 0.9F, 1.6F, 30, 6);
        ModContent.entity(ENTITIES, "kraken", AntarchyMob::new, 3.0F, 2.5F, 160, 10);
        ModContent.entity(ENTITIES, "basilisk", AntarchyMob::new, 1.4F, 1.2F, 60, 7);
        ModContent.entity(ENTITIES, "moleworm", AntarchyMob::new, 0.6F, 0.5F, 10, 2);
        ModContent.entity(ENTITIES, "molevore", AntarchyMob::new, 1.6F, 1.5F, 70, 8);
        ModContent.entity(ENTITIES, "rolly_polly", AntarchyMob::new, 0.8F, 0.6F, 16, 2);
    }

    public static final DeferredHolder<EntityType<?>, EntityType<ManticoreEntity>> MANTICORE = ModContent.entity(ENTITIES, "manticore", ManticoreEntity::new, 1.6F, 1.8F, 90, 8);
    public static final DeferredHolder<EntityType<?>, EntityType<BrutalflyOrbEntity>> BRUTALFLY_ORB = ModContent.entity(ENTITIES, "brutalfly_orb", BrutalflyOrbEntity::new, 0.4F, 0.4F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<LucidBoltEntity>> LUCID_BOLT = ModContent.entity(ENTITIES, "lucid_bolt", LucidBoltEntity::new, 0.3F, 0.3F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<SpitBugSpitEntity>> SPIT_BUG_SPIT = ModContent.entity(ENTITIES, "spit_bug_spit", SpitBugSpitEntity::new, 0.3F, 0.3F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<NightmareBiteEntity>> NIGHTMARE_BITE = ModContent.entity(ENTITIES, "nightmare_bite", NightmareBiteEntity::new, 1.0F, 1.0F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<NightmarePortalEntity>> NIGHTMARE_PORTAL = ModContent.entity(ENTITIES, "nightmare_portal", NightmarePortalEntity::new, 1.5F, 2.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<RoyalIceSpikeEntity>> ROYAL_ICE_SPIKE = ModContent.entity(ENTITIES, "royal_ice_spike", RoyalIceSpikeEntity::new, 1.0F, 2.0F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<RoyalBlackHoleEntity>> ROYAL_BLACK_HOLE = ModContent.entity(ENTITIES, "royal_black_hole", RoyalBlackHoleEntity::new, 1.0F, 1.0F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<RoyalElementalProjectileEntity>> ROYAL_ELEMENTAL_PROJECTILE = ModContent.entity(ENTITIES, "royal_elemental_projectile", RoyalElementalProjectileEntity::new, 0.5F, 0.5F, 0, 0);

    public Antarchy(IEventBus modBus) {
        SOUNDS.register(modBus);
        EFFECTS.register(modBus);
        ENTITIES.register(modBus);
    }
}
