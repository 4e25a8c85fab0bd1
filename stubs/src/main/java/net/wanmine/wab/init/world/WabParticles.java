// Stand-in for Wan's Ancient Beasts (not its code): the toxlacanth's smoke particle.
package net.wanmine.wab.init.world;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class WabParticles {
    public static final DeferredRegister<ParticleType<?>> DEF_REG = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "wan_ancient_beasts");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TOXLACANTH_SMOKE = DEF_REG.register("toxlacanth_smoke", SimpleParticleType::new);
}
