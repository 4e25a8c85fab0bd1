// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return this.registries.registryOrThrow(Registries.DAMAGE_TYPE).getHolder(key).orElseThrow();
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(this.holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(this.holder(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(this.holder(key), direct, causing);
    }

    /**
     * Each call builds a new DamageSource. Minecraft's DamageSources creates the entity-less ones,
     * such as generic, magic and fall, once in its constructor and hands out that same instance,
     * so identity comparisons that hold there fail here.
     */
    public DamageSource generic() {
        return this.source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return this.source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource magic() {
        return this.source(DamageTypes.MAGIC);
    }

    public DamageSource wither() {
        return this.source(DamageTypes.WITHER);
    }

    public DamageSource fall() {
        return this.source(DamageTypes.FALL);
    }

    public DamageSource inFire() {
        return this.source(DamageTypes.IN_FIRE);
    }

    public DamageSource onFire() {
        return this.source(DamageTypes.ON_FIRE);
    }

    public DamageSource fellOutOfWorld() {
        return this.source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource playerAttack(Player player) {
        return this.source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource sting(LivingEntity mob) {
        return this.source(DamageTypes.STING, mob);
    }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) {
        return this.source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
        return this.source(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) {
        return this.source(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    public DamageSource fireball(Entity fireball, @Nullable Entity owner) {
        return this.source(owner == null ? DamageTypes.UNATTRIBUTED_FIREBALL : DamageTypes.FIREBALL, fireball, owner);
    }

    public DamageSource witherSkull(Entity skull, Entity owner) {
        return this.source(DamageTypes.WITHER_SKULL, skull, owner);
    }

    public DamageSource indirectMagic(Entity cause, @Nullable Entity owner) {
        return this.source(DamageTypes.INDIRECT_MAGIC, cause, owner);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return this.source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource sonicBoom(Entity entity) {
        return this.source(DamageTypes.SONIC_BOOM, entity);
    }

    public DamageSource thorns(Entity entity) {
        return this.source(DamageTypes.THORNS, entity);
    }

    public DamageSource lightningBolt() {
        return this.source(DamageTypes.LIGHTNING_BOLT);
    }
}
