/*
 * Implements a Mutant Creeper leap. It starts only from the ground or water, launches the player
 * toward the aimed entity or a point ahead, and explodes once the player comes down. The transient
 * ticks counter is -1 when idle and counts airborne ticks otherwise. Each server tick clears fall
 * distance and checks for touchdown or the air-time limit, and at detonation the explosion size
 * depends on whether the fake creeper is charged. The client gets a jump flag at launch and again
 * at detonation.
 */
package com.eltelio.morph.neoforge.compat;

import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;
import fuzs.mutantmonsters.world.level.MutatedExplosionHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Mutant Creeper: launches the player toward the look target, then explodes on
 * touchdown, with a larger radius when the fake creeper is charged.
 */
public class MutantMonstersCreeperJumpBombAbility extends MutantMonstersAbility<MutantMonstersCreeperJumpBombAbility> {

    /**
     * Look range for the target; defaults to 32 blocks.
     */
    public Double range;
    /**
     * Share of the horizontal offset to the aim point that becomes launch speed; defaults to 0.2.
     */
    public Double horizontalFactor;
    /**
     * Cap on horizontal launch speed; defaults to 2.
     */
    public Double maxHorizontal;
    public Double jumpVelocity;
    public Double radius;
    public Double chargedRadius;
    /**
     * Airborne ticks after which the bomb goes off even without landing; defaults to 100.
     */
    public Integer maxAirTicks;

    private transient int ticks = -1;

    public MutantMonstersCreeperJumpBombAbility() {
        this.type = "abilityMutantMonstersCreeperJumpBomb";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 100;
        }
        if (this.range == null) {
            this.range = 32.0;
        }
        if (this.horizontalFactor == null) {
            this.horizontalFactor = 0.2;
        }
        if (this.maxHorizontal == null) {
            this.maxHorizontal = 2.0;
        }
        if (this.jumpVelocity == null) {
            this.jumpVelocity = 1.4;
        }
        if (this.radius == null) {
            this.radius = 4.0;
        }
        if (this.chargedRadius == null) {
            this.chargedRadius = 6.0;
        }
        if (this.maxAirTicks == null) {
            this.maxAirTicks = 100;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // A leap in progress, or being airborne and out of water, refuses the use.
        if (this.ticks >= 0 || !(player.onGround() || player.isInWater())) {
            return false;
        }
        LivingEntity target = this.getLookTarget(player, this.range, 1.0D);
        // With no target, the aim point is 10 blocks ahead along the flattened look direction.
        Vec3 aim = target != null ? target.position() : player.position().add(horizontalLook(player).scale(10.0D));
        // Example: a target 20 blocks east with factor 0.2 gives a speed of 4, which the cap then
        // cuts to 2.
        Vec3 horizontal = new Vec3((aim.x - player.getX()) * this.horizontalFactor, 0.0D, (aim.z - player.getZ()) * this.horizontalFactor);
        if (horizontal.length() > this.maxHorizontal) {
            horizontal = horizontal.normalize().scale(this.maxHorizontal);
        }
        // launch sets the velocity, flags it for the client and resets fall distance.
        launch(player, new Vec3(horizontal.x, this.jumpVelocity, horizontal.z));
        this.ticks = 0;
        sendJump(player, true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSoundEvents.ENTITY_MUTANT_CREEPER_PRIMED_SOUND_EVENT.value(), SoundSource.PLAYERS, 2.0F, 1.0F);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.ticks < 0) {
            return;
        }
        this.ticks++;
        // Fall distance is cleared every airborne tick so the landing deals no fall damage.
        player.resetFallDistance();
        // Detonate on touchdown (after a few ticks airborne) or after maxAirTicks as a safety limit.
        if (this.ticks > 3 && (player.onGround() || player.isInWater()) || this.ticks > this.maxAirTicks) {
            this.ticks = -1;
            MutantCreeper creeper = this.fake(MutantCreeper.class);
            // A charged fake uses chargedRadius (default 6); an uncharged or unresolved fake uses
            // radius (default 4).
            float size = (float) (creeper != null && creeper.isCharged() ? this.chargedRadius : this.radius).doubleValue();
            // The explosion is centred on the player.
            MutatedExplosionHelper.explode(player, size, false, Level.ExplosionInteraction.MOB);
            sendJump(player, false);
        }
    }

    private static void sendJump(ServerPlayer player, boolean jumping) {
        CompoundTag state = new CompoundTag();
        state.putBoolean("jump", jumping);
        MutantMonstersSupport.sendState(player, state);
    }

    @Override
    public void removeHooks() {
        // Cancels a pending detonation without sending the jump flag back to the client.
        this.ticks = -1;
        super.removeHooks();
    }
}
