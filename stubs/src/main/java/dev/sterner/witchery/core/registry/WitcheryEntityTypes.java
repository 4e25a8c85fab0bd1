// Stand-in for Witchery (not its code): the mobs the morph mod's data names and the projectiles
// its abilities shoot. A mob without a class of its own is a plain Mob.
package dev.sterner.witchery.core.registry;

import dev.sterner.witchery.content.entity.DemonEntity;
import dev.sterner.witchery.content.entity.HuntsmanSpearEntity;
import dev.sterner.witchery.content.entity.LeonardEntity;
import dev.sterner.witchery.content.entity.MirrorDemonEntity;
import dev.sterner.witchery.content.entity.ParasiticLouseEntity;
import dev.sterner.witchery.content.entity.ScytheThrownEntity;
import dev.sterner.witchery.content.entity.SpectralPigEntity;
import dev.sterner.witchery.content.entity.SpectreEntity;
import dev.sterner.witchery.content.entity.SupernaturalArrowEntity;
import dev.sterner.witchery.content.entity.SuppressionArrowEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class WitcheryEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "witchery");
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> WEREWOLF = ModContent.entity(ENTITY_TYPES, "werewolf", Mob::new, 0.8F, 2.4F, 60, 8);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> VAMPIRE = ModContent.entity(ENTITY_TYPES, "vampire", Mob::new, 0.6F, 1.95F, 40, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<DemonEntity>> DEMON = ModContent.entity(ENTITY_TYPES, "demon", DemonEntity::new, 1.0F, 2.9F, 100, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> DEATH = ModContent.entity(ENTITY_TYPES, "death", Mob::new, 0.6F, 2.2F, 200, 12);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> BANSHEE = ModContent.entity(ENTITY_TYPES, "banshee", Mob::new, 0.6F, 1.8F, 20, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<SpectreEntity>> SPECTRE = ModContent.entity(ENTITY_TYPES, "spectre", SpectreEntity::new, 0.6F, 1.8F, 20, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<SpectralPigEntity>> SPECTRAL_PIG = ModContent.entity(ENTITY_TYPES, "spectral_pig", SpectralPigEntity::new, 0.9F, 0.9F, 10, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> MANDRAKE = ModContent.entity(ENTITY_TYPES, "mandrake", Mob::new, 0.4F, 0.6F, 10, 1);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> HORNED_HUNTSMAN = ModContent.entity(ENTITY_TYPES, "horned_huntsman", Mob::new, 0.8F, 2.6F, 300, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<LeonardEntity>> LEONARD = ModContent.entity(ENTITY_TYPES, "leonard", LeonardEntity::new, 0.6F, 2.4F, 200, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> BABA_YAGA = ModContent.entity(ENTITY_TYPES, "baba_yaga", Mob::new, 0.6F, 1.95F, 60, 3);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> ENT = ModContent.entity(ENTITY_TYPES, "ent", Mob::new, 1.4F, 3.5F, 150, 10);
    public static final DeferredHolder<EntityType<?>, EntityType<ParasiticLouseEntity>> PARASITIC_LOUSE = ModContent.entity(ENTITY_TYPES, "parasitic_louse", ParasiticLouseEntity::new, 0.4F, 0.3F, 4, 1);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> NIGHTMARE = ModContent.entity(ENTITY_TYPES, "nightmare", Mob::new, 0.6F, 1.95F, 50, 6);
    public static final DeferredHolder<EntityType<?>, EntityType<MirrorDemonEntity>> MIRROR_DEMON = ModContent.entity(ENTITY_TYPES, "mirror_demon", MirrorDemonEntity::new, 0.6F, 1.8F, 40, 5);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> WITCH_HUNTER = ModContent.entity(ENTITY_TYPES, "witch_hunter", Mob::new, 0.6F, 1.95F, 30, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> IMP = ModContent.entity(ENTITY_TYPES, "imp", Mob::new, 0.5F, 1.0F, 16, 4);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> COVEN_WITCH = ModContent.entity(ENTITY_TYPES, "coven_witch", Mob::new, 0.6F, 1.95F, 26, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<Mob>> GOBLIN = ModContent.entity(ENTITY_TYPES, "goblin", Mob::new, 0.6F, 0.95F, 15, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<ScytheThrownEntity>> SCYTHE = ModContent.entity(ENTITY_TYPES, "scythe", ScytheThrownEntity::new, 0.8F, 0.8F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<HuntsmanSpearEntity>> HUNTSMAN_SPEAR = ModContent.entity(ENTITY_TYPES, "huntsman_spear", HuntsmanSpearEntity::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<SupernaturalArrowEntity>> SUPERNATURAL_ARROW = ModContent.entity(ENTITY_TYPES, "supernatural_arrow", SupernaturalArrowEntity::new, 0.5F, 0.5F, 0, 0);
    public static final DeferredHolder<EntityType<?>, EntityType<SuppressionArrowEntity>> SUPPRESSION_ARROW = ModContent.entity(ENTITY_TYPES, "suppression_arrow", SuppressionArrowEntity::new, 0.5F, 0.5F, 0, 0);
}
