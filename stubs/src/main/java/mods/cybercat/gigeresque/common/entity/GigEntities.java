// Stand-in for Gigeresque (not its code): the xenomorph forms the morph mod's data names and the
// acid spit. Every alien is an AlienEntity; the facehugger has its own class.
package mods.cybercat.gigeresque.common.entity;

import mods.cybercat.gigeresque.common.entity.impl.classic.FacehuggerEntity;
import mods.cybercat.gigeresque.common.entity.impl.projectile.AcidSpitProjectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class GigEntities {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "gigeresque");
    public static final DeferredHolder<EntityType<?>, EntityType<AlienEntity>> ALIEN = ModContent.entity(DEF_REG, "alien", AlienEntity::new, 0.8F, 2.5F, 80, 8);
    public static final DeferredHolder<EntityType<?>, EntityType<FacehuggerEntity>> FACEHUGGER = ModContent.entity(DEF_REG, "facehugger", FacehuggerEntity::new, 0.7F, 0.4F, 10, 2);
    public static final DeferredHolder<EntityType<?>, EntityType<AlienEntity>> SPITTER = ModContent.entity(DEF_REG, "spitter", AlienEntity::new, 0.8F, 2.0F, 40, 5);
    public static final DeferredHolder<EntityType<?>, EntityType<AlienEntity>> POPPER = ModContent.entity(DEF_REG, "popper", AlienEntity::new, 0.8F, 0.9F, 20, 3);
    public static final DeferredHolder<EntityType<?>, EntityType<AcidSpitProjectile>> ACID_SPIT = ModContent.entity(DEF_REG, "acid_spit", AcidSpitProjectile::new, 0.3F, 0.3F, 0, 0);
}
