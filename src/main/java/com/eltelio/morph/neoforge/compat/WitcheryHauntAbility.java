package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Witchery haunt dash: on use the player is pushed along the look direction
 * captured at the cast, damaging living entities around them every
 * {@link #hitInterval} ticks until {@link #hits} damage ticks have run.
 */
public class WitcheryHauntAbility extends BridgeAbility<WitcheryHauntAbility> {

    /** Number of damage ticks during the dash. */
    public Integer hits;
    /** Ticks between damage ticks. */
    public Integer hitInterval;
    /** Forward speed of the dash (blocks/tick, default 0.9). */
    public Double speed;
    /** Damage per hit (default 3.0). */
    public Double damage;
    /** Hit radius around the player (default 1.4). */
    public Double radius;

    /** Dash state. Transient: a dash never survives a trait removal. */
    private transient int hitsLeft;
    /**
     * Zero until the first use. After that it holds the last cast's direction.
     */
    private transient Vec3 direction = Vec3.ZERO;
    /** Game time of the last handled tick, so the dash advances once per game tick. */
    private transient long lastTick = Long.MIN_VALUE;
    /**
     * Counts dash ticks. Damage lands whenever this is a multiple of hitInterval.
     */
    private transient int ticksActive;

    public WitcheryHauntAbility() { this.type = "abilityWitcheryHaunt"; }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 140;
        if (this.hits == null) this.hits = 5;
        if (this.hitInterval == null) this.hitInterval = 3;
        if (this.speed == null) this.speed = 0.9;
        if (this.damage == null) this.damage = 3.0;
        if (this.radius == null) this.radius = 1.4;
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        this.hitsLeft = 0;
        super.removeHooks();
    }

    @Override
    public void tick(float strength) {
        // With no dash running this returns at once, so idle ticks do nothing.
        if (this.hitsLeft <= 0 || !(this.player instanceof ServerPlayer sp) || !(this.player.level() instanceof ServerLevel level)) return;
        long now = level.getGameTime();
        if (now == this.lastTick) return;
        this.lastTick = now;
        // Re-apply the dash velocity every tick and send it to the client.
        this.player.setDeltaMovement(this.direction.scale(this.speed));
        // Makes the server send the new velocity to the client. Without it the player's own client
        // would not follow the dash.
        this.player.hurtMarked = true;
        // Reset every tick so the dash never builds up fall damage.
        this.player.fallDistance = 0;
        level.sendParticles(ParticleTypes.SOUL, this.player.getX(), this.player.getY(0.5), this.player.getZ(), 2, 0.2, 0.2, 0.2, 0.01);
        // With 5 hits every 3 ticks, damage lands on dash ticks 0, 3, 6, 9 and 12, so the dash
        // lasts 13 game ticks. Math.max keeps an interval of 0 or less from dividing by zero.
        if (this.ticksActive++ % Math.max(1, this.hitInterval) == 0) {
            var targets = level.getEntitiesOfClass(LivingEntity.class,
                    this.player.getBoundingBox().inflate(this.radius),
                    e -> e != this.player && e.isAlive() && EntitySelector.NO_SPECTATORS.test(e));
            for (LivingEntity target : targets) {
                // Clears the post-hurt immunity window, so hits 3 ticks apart still land.
                target.invulnerableTime = 0;
                target.hurt(this.player.damageSources().playerAttack(sp), this.damage.floatValue());
            }
            this.hitsLeft--;
        }
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Direction captured at the cast: the dash commits to the cast line.
        this.direction = player.getViewVector(1f).normalize();
        // If hits is 0 or less, tick never runs a dash.
        this.hitsLeft = this.hits;
        // Starting at 0 makes the first dash tick a damage tick.
        this.ticksActive = 0;
        return true;
    }

    @Override
    public WitcheryHauntAbility copy() {
        WitcheryHauntAbility copy = new WitcheryHauntAbility();
        copyBridgeFieldsTo(copy);
        copy.type = this.type;
        copy.hits = this.hits;
        copy.hitInterval = this.hitInterval;
        copy.speed = this.speed;
        copy.damage = this.damage;
        copy.radius = this.radius;
        return copy;
    }
}
