/*
 * Summons a configured number of mobs of one registered type, spaced evenly on a circle around the
 * caster, when the ability key is pressed on the server. It then plays an optional animation and a
 * sound and starts the cooldown. Each mob is created, placed, run through finalizeSpawn as a
 * summoned mob and then added to the level. Count and radius get defaults in addHooks, which
 * onAction relies on.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public class SummonMobAbility extends Ability<SummonMobAbility> {

    // Registry id of an EntityType that is a Mob.
    public String mobEntityId;
    public Integer count;
    public Double spawnRadius;
    public String animControllerName;
    public String animName;
    public String soundEventId;

    public SummonMobAbility() {
        this.type = "abilitySummonMob";
    }

    @Override
    public void addHooks() {
        // Defaults are two mobs on a circle of radius 3 and a 400-tick cooldown.
        if (this.count == null) {
            this.count = 2;
        }
        if (this.spawnRadius == null) {
            this.spawnRadius = 3.0D;
        }
        if (this.cooldown == null) {
            this.cooldown = 400;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // nothing continuous
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer serverPlayer) || this.mobEntityId == null) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(this.mobEntityId)).orElse(null);
        // An unknown id returns before the cooldown starts.
        if (entityType == null) {
            return;
        }

        if (!(this.player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Spread the summoned mobs evenly on a circle around the player
        for (int i = 0; i < this.count; i++) {
            Entity entity = entityType.create(serverLevel);
            // A type that does not produce a Mob, or a null result, skips that slot without
            // shifting the angles of the others.
            if (!(entity instanceof Mob mob)) {
                continue;
            }
            // The angle for slot i is a full turn divided by count, times i. With count 2 the mobs
            // land at 0 and pi radians, on opposite sides, and with count 4 they sit every quarter
            // turn. A count of zero or less spawns nothing but still plays the effects and starts
            // the cooldown.
            double angle = (Math.PI * 2D) / this.count * i;
            double spawnX = this.player.getX() + Math.cos(angle) * this.spawnRadius;
            double spawnZ = this.player.getZ() + Math.sin(angle) * this.spawnRadius;
            // Each mob takes the caster's yaw with a level pitch and stands at the caster's feet
            // height, whatever the terrain at that spot.
            mob.moveTo(spawnX, this.player.getY(), spawnZ, this.player.getYRot(), 0.0F);
            // finalizeSpawn runs before addFreshEntity, with no prior group data, so the mob gets
            // its usual spawn setup for the local difficulty.
            mob.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            serverLevel.addFreshEntity(mob);
        }

        if (this.animName != null) {
            String controller = this.animControllerName != null ? this.animControllerName : "controller";
            this.triggerAnimation(controller, this.animName);
        }

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.EVOKER_CAST_SPELL;
        }
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);

        this.startCooldown();
    }

    @Override
    public SummonMobAbility copy() {
        SummonMobAbility copy = new SummonMobAbility();
        copy.mobEntityId = this.mobEntityId;
        copy.count = this.count;
        copy.spawnRadius = this.spawnRadius;
        copy.cooldown = this.cooldown;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.soundEventId = this.soundEventId;
        copy.slot = this.slot;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
