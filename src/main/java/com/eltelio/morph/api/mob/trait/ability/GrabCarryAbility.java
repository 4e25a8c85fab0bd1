/*
 * Lets the player grab a nearby living entity, carry it as a passenger, and throw it or finish it
 * with an execute hit. onAction either throws what is already carried or aims a ray from the eyes
 * through findTarget and canGrab, then forces the target to ride the player. tick advances
 * carryTicks once per player tick, lets go if either party dies or the target dismounts, and calls
 * execute when the timer is reached. release is the single exit path: it clears carried and
 * carryTicks, dismounts the target, optionally throws it, and starts the cooldown. removeHooks
 * calls release on the server so nothing stays mounted.
 */
package com.eltelio.morph.api.mob.trait.ability;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Grabs a target living entity and lets the player carry it, optionally applying
 * an execute effect after a set number of ticks. Pressing the action again throws it.
 */
public class GrabCarryAbility extends Ability<GrabCarryAbility> {
    /**
     * Entity types in the common "c:bosses" tag are refused by canGrab.
     */
    public static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("c", "bosses"));

    public Double range;
    /**
     * Compared against the larger of the target's hitbox width and height.
     */
    public Double maxSize;
    public Boolean allowPlayers;
    /**
     * Zero (the default) turns off the timed execute, so the target is carried until it is thrown
     * or released.
     */
    public Integer executeAfterTicks;
    public Double executeDamage;
    public String damageTypeId;
    public Double executeHeal;
    public Boolean releaseOnExecute;
    public Double throwVelocity;
    public String grabSoundId;
    public String executeSoundId;
    public String animControllerName;
    public String animName;
    public String executeAnimName;

    @Nullable
    public transient LivingEntity carried;
    public transient int carryTicks;
    /**
     * Holds the last player tickCount that was processed; it starts at -1 so the first real tick
     * is not taken as a repeat.
     */
    public transient int lastTick = -1;

    public GrabCarryAbility() {
        this.type = "abilityGrabCarry";
    }

    @Override
    public void addHooks() {
        if (this.range == null) this.range = 3.0D;
        if (this.maxSize == null) this.maxSize = 2.0D;
        if (this.allowPlayers == null) this.allowPlayers = true;
        if (this.executeAfterTicks == null) this.executeAfterTicks = 0;
        if (this.executeDamage == null) this.executeDamage = 10.0D;
        if (this.executeHeal == null) this.executeHeal = 0.0D;
        if (this.releaseOnExecute == null) this.releaseOnExecute = true;
        if (this.throwVelocity == null) this.throwVelocity = 0.4D;
        if (this.cooldown == null) this.cooldown = 60;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        // Released without a throw, and only on the server side; release also starts the cooldown.
        if (this.player != null && !this.player.level().isClientSide()) {
            this.release(false);
        }
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        if (this.carried == null || this.player == null || this.player.level().isClientSide()) return;
        // If tick runs again within the same player tick, it returns early here, so carryTicks
        // advances at most once per tickCount value.
        if (this.player.tickCount == this.lastTick) return;
        this.lastTick = this.player.tickCount;
        // Any change that unmounts the target, such as a dismount made elsewhere, ends the carry
        // here.
        if (!this.player.isAlive() || !this.carried.isAlive() || this.carried.getVehicle() != this.player) {
            this.release(false);
            return;
        }
        this.carryTicks++;
        // With executeAfterTicks set to 40, execute runs on the 40th counted tick of the carry.
        if (this.executeAfterTicks > 0 && this.carryTicks >= this.executeAfterTicks) {
            this.execute();
        }
    }

    public void execute() {
        if (this.carried == null || !(this.player instanceof ServerPlayer serverPlayer)) return;
        LivingEntity target = this.carried;
        // Clears the hurt cooldown so this hit lands even if the target was damaged a moment
        // earlier.
        target.invulnerableTime = 0;
        // The damage source comes from MorphTraitData.damageSource, given damageTypeId and a
        // player-attack source built from the ServerPlayer.
        target.hurt(MorphTraitData.damageSource(this.player, this.damageTypeId,
                this.player.damageSources().playerAttack(serverPlayer)), this.executeDamage.floatValue());
        if (this.executeHeal > 0.0D) this.player.heal(this.executeHeal.floatValue());
        this.playSound(this.executeSoundId);
        if (this.executeAnimName != null) this.triggerAnimation(this.animControllerName == null ? "controller" : this.animControllerName, this.executeAnimName);
        // Ends the carry if so configured or if the hit killed the target; otherwise the timer
        // restarts, so a target that survives is hit again every executeAfterTicks ticks.
        if (this.releaseOnExecute || !target.isAlive()) {
            this.release(false);
        } else {
            this.carryTicks = 0;
        }
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer serverPlayer)) return;
        // A second press while carrying throws the target, and this path does not check the
        // cooldown.
        if (this.carried != null) {
            this.release(true);
            return;
        }
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        LivingEntity target = this.findTarget(serverPlayer);
        if (target == null) return;
        // Removes the target from its own vehicle and passengers first, then forces it to ride the
        // player; if mounting still fails, nothing is stored and no cooldown starts.
        if (target.isPassenger()) target.stopRiding();
        target.ejectPassengers();
        if (!target.startRiding(this.player, true)) return;

        this.carried = target;
        this.carryTicks = 0;
        this.playSound(this.grabSoundId);
        if (this.animName != null) this.triggerAnimation(this.animControllerName == null ? "controller" : this.animControllerName, this.animName);
    }

    @Nullable
    public LivingEntity findTarget(ServerPlayer serverPlayer) {
        // Casts a ray from the eyes along the view for range blocks; the search box is the
        // player's box swept along that ray and widened by one block.
        Vec3 start = serverPlayer.getEyePosition();
        Vec3 look = serverPlayer.getViewVector(1.0F);
        Vec3 end = start.add(look.scale(this.range));
        AABB box = serverPlayer.getBoundingBox().expandTowards(look.scale(this.range)).inflate(1.0D);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(serverPlayer.level(), serverPlayer, start, end, box,
                entity -> entity instanceof LivingEntity candidate && this.canGrab(candidate));
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    public boolean canGrab(LivingEntity target) {
        // Rejects the player itself, dead entities, spectators, and boss-tagged types.
        if (target == this.player || !target.isAlive() || !EntitySelector.NO_SPECTATORS.test(target) || target.getType().is(BOSSES)) return false;
        // Refuses the entity the player is riding, since having it ride the player would make a
        // riding loop.
        if (target.hasPassenger(this.player)) return false;
        if (target instanceof Player && !this.allowPlayers) return false;
        // For example, a hitbox 0.6 wide and 1.95 tall gives 1.95, which passes the default limit
        // of 2.0; a height of 2.9 would not.
        return Math.max(target.getBbWidth(), target.getBbHeight()) <= this.maxSize;
    }

    public void release(boolean thrown) {
        // State is cleared before dismounting, and the target is only unmounted if it is still
        // riding this player.
        LivingEntity target = this.carried;
        this.carried = null;
        this.carryTicks = 0;
        if (target != null && target.getVehicle() == this.player) {
            target.stopRiding();
            if (thrown && this.throwVelocity > 0.0D) {
                Vec3 look = this.player.getViewVector(1.0F);
                // The vertical speed is at least 0.2: looking down with y = -0.5 and the default
                // 0.4 gives -0.2, which is raised to 0.2 so the throw still lifts.
                target.setDeltaMovement(look.x * this.throwVelocity, Math.max(0.2D, look.y * this.throwVelocity), look.z * this.throwVelocity);
                target.hurtMarked = true;
            }
        }
        // Every call starts the cooldown, including the call from removeHooks when nothing was
        // carried.
        this.startCooldown();
    }

    private void playSound(@Nullable String soundId) {
        // Unlike the other abilities, there is no fallback sound; an id that is null or not
        // registered plays nothing.
        if (soundId == null) return;
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundId)).orElse(null);
        if (sound != null) this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public GrabCarryAbility copy() {
        GrabCarryAbility copy = new GrabCarryAbility();
        copy.range = this.range;
        copy.maxSize = this.maxSize;
        copy.allowPlayers = this.allowPlayers;
        copy.executeAfterTicks = this.executeAfterTicks;
        copy.executeDamage = this.executeDamage;
        copy.damageTypeId = this.damageTypeId;
        copy.executeHeal = this.executeHeal;
        copy.releaseOnExecute = this.releaseOnExecute;
        copy.throwVelocity = this.throwVelocity;
        copy.grabSoundId = this.grabSoundId;
        copy.executeSoundId = this.executeSoundId;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.executeAnimName = this.executeAnimName;
        copy.cooldown = this.cooldown;
        copy.slot = this.slot;
        copy.useCost = this.useCost;
        copy.hidden = this.hidden;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
