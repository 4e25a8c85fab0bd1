// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType POOF = register("poof");
    public static final SimpleParticleType CRIT = register("crit");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");
    public static final SimpleParticleType WITCH = register("witch");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType CLOUD = register("cloud");
    /**
     * Minecraft's block particle type carries codecs for its block state; this one is an empty
     * subclass.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "block", new ParticleType<>() {
    });

    /**
     * Minecraft passes an override-limiter flag for each simple type; this stub's
     * SimpleParticleType takes none.
     */
    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType());
    }
}
