/*
 * Spawns a projectile of a configured entity type in front of the caster and launches it along
 * their view, on the server only, then plays a sound and starts the cooldown. The entity id is
 * resolved through the registry on each press. The created entity must be a Projectile, or the
 * press does nothing. Velocity, inaccuracy, sound volume and sound pitch get defaults in addHooks,
 * and onAction relies on those defaults when it unboxes them.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public class ShootRegisteredProjectileAbility extends Ability<ShootRegisteredProjectileAbility> {

    // Registry id of an EntityType whose instance is a Projectile.
    public String projectileEntityId;
    public Double velocity;
    public Double inaccuracy;
    public String soundEventId;
    public Double soundVolume;
    public Double soundPitch;

    public ShootRegisteredProjectileAbility() {
        this.type = "abilityShootProjectile";
    }

    @Override
    public void addHooks() {
        // Defaults are speed 1.5, spread 1.0, a 20-tick cooldown, and full volume and normal pitch
        // for the sound.
        if (this.velocity == null) {
            this.velocity = 1.5D;
        }
        if (this.inaccuracy == null) {
            this.inaccuracy = 1.0D;
        }
        if (this.cooldown == null) {
            this.cooldown = 20;
        }
        if (this.soundVolume == null) {
            this.soundVolume = 1.0D;
        }
        if (this.soundPitch == null) {
            this.soundPitch = 1.0D;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // nothing continuous
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer) || this.projectileEntityId == null) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // An unknown id returns without starting the cooldown.
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(this.projectileEntityId)).orElse(null);
        if (entityType == null) {
            return;
        }

        Entity entity = entityType.create(this.player.level());
        // create may return null as well as a non-projectile entity, and the instanceof test
        // rejects both.
        if (!(entity instanceof Projectile projectile)) {
            return;
        }

        Vec3 look = this.player.getViewVector(1.0F);
        // The spawn point sits 1.2 blocks ahead horizontally and just below eye level. Looking
        // along +X puts it at x + 1.2, while looking straight down leaves it almost directly over
        // the player.
        double spawnX = this.player.getX() + look.x * 1.2;
        double spawnY = this.player.getEyeY() - 0.1;
        double spawnZ = this.player.getZ() + look.z * 1.2;

        // The owner is set before the entity is added, so the projectile records the caster as its
        // shooter from the start.
        projectile.setOwner(this.player);
        projectile.setPos(spawnX, spawnY, spawnZ);
        // shoot normalizes the direction and scales it by velocity, and inaccuracy adds random
        // spread.
        projectile.shoot(look.x, look.y, look.z, this.velocity.floatValue(), this.inaccuracy.floatValue());
        this.player.level().addFreshEntity(entity);

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.BLAZE_SHOOT;
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, this.soundVolume.floatValue(), this.soundPitch.floatValue());

        this.startCooldown();
    }

    @Override
    public ShootRegisteredProjectileAbility copy() {
        ShootRegisteredProjectileAbility copy = new ShootRegisteredProjectileAbility();
        copy.projectileEntityId = this.projectileEntityId;
        copy.velocity = this.velocity;
        copy.inaccuracy = this.inaccuracy;
        copy.cooldown = this.cooldown;
        copy.soundEventId = this.soundEventId;
        copy.soundVolume = this.soundVolume;
        copy.soundPitch = this.soundPitch;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
