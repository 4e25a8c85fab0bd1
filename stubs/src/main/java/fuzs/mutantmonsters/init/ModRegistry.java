// Stand-in for Mutant Monsters (not its code): the damage types, particle and block tag the morph
// mod names.
package fuzs.mutantmonsters.init;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRegistry {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "mutantmonsters");
    public static final Holder<SimpleParticleType> ENDERSOUL_PARTICLE_TYPE = Holder.direct(REGISTRY.<SimpleParticleType>register("endersoul", SimpleParticleType::new).get());
    public static final ResourceKey<DamageType> PLAYER_SEISMIC_WAVE_DAMAGE_TYPE = damageType("player_seismic_wave");
    public static final ResourceKey<DamageType> PIERCING_MOB_ATTACK_DAMAGE_TYPE = damageType("piercing_mob_attack");
    public static final TagKey<Block> ENDERSOUL_HAND_HOLDABLE_IMMUNE_BLOCK_TAG = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("mutantmonsters", "endersoul_hand_holdable_immune"));

    private static ResourceKey<DamageType> damageType(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mutantmonsters", name);
        // Registers each damage type in code when its key is made, with exhaustion 0.1; in
        // Minecraft, damage types come from data packs, and creating a key registers nothing.
        DamageTypes.REGISTRY.registerValue(id, new DamageType("mutantmonsters." + name, 0.1F));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
