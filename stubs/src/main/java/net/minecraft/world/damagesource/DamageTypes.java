// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The damage types of the game. In the game they are data; here they are registered once into
 * the REGISTRY that RegistryAccess hands out.
 */
public interface DamageTypes {
    Registry<DamageType> REGISTRY = new MappedRegistry<>(Registries.DAMAGE_TYPE);

    ResourceKey<DamageType> GENERIC = register("generic", "generic");
    ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    ResourceKey<DamageType> ARROW = register("arrow", "arrow");
    ResourceKey<DamageType> TRIDENT = register("trident", "trident");
    ResourceKey<DamageType> THROWN = register("thrown", "thrown");
    ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob");
    ResourceKey<DamageType> FIREBALL = register("fireball", "fireball");
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = register("unattributed_fireball", "onFire");
    ResourceKey<DamageType> WITHER_SKULL = register("wither_skull", "witherSkull");
    ResourceKey<DamageType> MAGIC = register("magic", "magic");
    ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic");
    ResourceKey<DamageType> WITHER = register("wither", "wither");
    ResourceKey<DamageType> FALL = register("fall", "fall");
    ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
    ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
    ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player");
    ResourceKey<DamageType> SONIC_BOOM = register("sonic_boom", "sonic_boom");
    ResourceKey<DamageType> STING = register("sting", "sting");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld");
    ResourceKey<DamageType> THORNS = register("thorns", "thorns");
    ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt");

    private static ResourceKey<DamageType> register(String name, String msgId) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Every type gets exhaustion 0.1F here, whatever its name; in the game each damage type's
        // exhaustion, scaling and effects come from that type's own data.
        REGISTRY.registerValue(id, new DamageType(msgId, 0.1F));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
