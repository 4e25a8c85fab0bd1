// Stand-in for Mutant Monsters (not its code): the mobs the morph mod's data names and the
// entities its abilities spawn. A mob without a class of its own is a plain Mob.
package fuzs.mutantmonsters.init;

import fuzs.mutantmonsters.world.entity.CreeperMinion;
import fuzs.mutantmonsters.world.entity.EndersoulClone;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;
import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;
import fuzs.mutantmonsters.world.entity.mutant.MutantSkeleton;
import fuzs.mutantmonsters.world.entity.mutant.MutantSnowGolem;
import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;
import fuzs.mutantmonsters.world.entity.projectile.MutantArrow;
import fuzs.mutantmonsters.world.entity.projectile.ThrowableBlock;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.registries.DeferredRegister;
import standin.mods.ModContent;

public class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "mutantmonsters");
    public static final Holder<EntityType<MutantZombie>> MUTANT_ZOMBIE_ENTITY_TYPE = register("mutant_zombie", MutantZombie::new, 1.8F, 3.2F, 150, 3);
    public static final Holder<EntityType<MutantCreeper>> MUTANT_CREEPER_ENTITY_TYPE = register("mutant_creeper", MutantCreeper::new, 1.7F, 2.8F, 120, 5);
    public static final Holder<EntityType<MutantEnderman>> MUTANT_ENDERMAN_ENTITY_TYPE = register("mutant_enderman", MutantEnderman::new, 1.2F, 4.2F, 200, 7);
    public static final Holder<EntityType<MutantSkeleton>> MUTANT_SKELETON_ENTITY_TYPE = register("mutant_skeleton", MutantSkeleton::new, 1.2F, 3.6F, 150, 3);
    public static final Holder<EntityType<MutantSnowGolem>> MUTANT_SNOW_GOLEM_ENTITY_TYPE = register("mutant_snow_golem", MutantSnowGolem::new, 1.15F, 2.3F, 80, 0);
    public static final Holder<EntityType<CreeperMinion>> CREEPER_MINION_ENTITY_TYPE = register("creeper_minion", CreeperMinion::new, 0.3F, 0.85F, 20, 0);
    public static final Holder<EntityType<EndersoulClone>> ENDERSOUL_CLONE_ENTITY_TYPE = register("endersoul_clone", EndersoulClone::new, 0.6F, 2.9F, 1, 1);
    public static final Holder<EntityType<Mob>> SPIDER_PIG_ENTITY_TYPE = register("spider_pig", Mob::new, 1.4F, 0.9F, 40, 3);
    public static final Holder<EntityType<MutantArrow>> MUTANT_ARROW_ENTITY_TYPE = register("mutant_arrow", MutantArrow::new, 0.5F, 0.5F, 0, 0);
    public static final Holder<EntityType<ThrowableBlock>> THROWABLE_BLOCK_ENTITY_TYPE = register("throwable_block", ThrowableBlock::new, 1.0F, 1.0F, 0, 0);

    private static <T extends Entity> Holder<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, float width, float height,
            double health, double attack) {
        return Holder.direct(ModContent.entity(REGISTRY, name, factory, width, height, health, attack).get());
    }
}
