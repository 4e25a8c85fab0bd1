/*
 * Throws an ice block projectile as a two-step action. use picks an optional target, sets the tick
 * counter to 0 and sends entity event 1. serverTick then counts up once per tick and, on reaching
 * throwTick, spawns a ThrowableBlock set to ice with the Mutant Snow Golem as its owner type. With
 * a live target in the same level, the shot aims at that target with added lift; otherwise it
 * follows the look direction plus arc. The ticks and target fields carry the state between the two
 * steps.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.neoforge.mixin.compat.mutantmonsters.MutantMonstersThrowableBlockAccessor;

import fuzs.mutantmonsters.init.ModEntityTypes;
import fuzs.mutantmonsters.world.entity.projectile.ThrowableBlock;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Fires the Mutant Snow Golem's {@code ThrowableBlock} (ice) projectile at the look target. */
public class MutantMonstersSnowGolemIceAbility
        extends MutantMonstersAbility<MutantMonstersSnowGolemIceAbility> {

    public Double range;
    public Double velocity;
    public Double arc;
    /** Tick (1-based within the attack) when the ball materializes. */
    public Integer throwTick;

    /**
     * -1 means no throw is pending; 0 or above counts ticks since use, which also makes any
     * further use return false until the throw fires or the hooks are removed.
     */
    private transient int ticks = -1;
    private transient LivingEntity target;

    public MutantMonstersSnowGolemIceAbility() {
        this.type = "abilityMutantMonstersSnowGolemIce";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 30;
        if (this.range == null) this.range = 32.0D;
        if (this.velocity == null) this.velocity = 1.2D;
        if (this.arc == null) this.arc = 0.15D;
        if (this.throwTick == null) this.throwTick = 7;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.ticks >= 0) return false;
        LivingEntity found = getLookTarget(player, this.range, 1.0D);
        // A found entity that canHit rejects, such as an ally, a spectator or a creative player,
        // is dropped, so the later throw falls back to the look direction.
        this.target = MutantMonstersSupport.canHit(player, found) ? found : null;
        this.ticks = 0;
        MorphFakeActions.entityEvent(player, (byte) 1);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        // The counter is incremented before the comparison, so with throwTick 7 the counts run 1
        // to 7 and the ball spawns on the seventh tick after use; a throwTick of 1 or less fires
        // on the first tick.
        if (this.ticks < 0 || ++this.ticks < this.throwTick) return;
        this.ticks = -1;
        Vec3 look = player.getLookAngle();
        // Spawns one block ahead along the horizontal look components and 0.4 above eye height.
        ThrowableBlock ball = new ThrowableBlock(player.getX() + look.x, player.getEyeY() + 0.4D,
                player.getZ() + look.z, player);
        MutantMonstersThrowableBlockAccessor access = (MutantMonstersThrowableBlockAccessor) (Object) ball;
        access.morph$setBlockState(Blocks.ICE.defaultBlockState());
        access.morph$setOwnerType(ModEntityTypes.MUTANT_SNOW_GOLEM_ENTITY_TYPE.value());
        ball.setYRot(player.getYRot());
        if (this.target != null && this.target.isAlive() && this.target.level() == player.level()) {
            double dx = this.target.getX() - ball.getX();
            double dy = this.target.getY() - ball.getY();
            double dz = this.target.getZ() - ball.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // The vertical aim adds half the straight-line distance. For example, a target 10
            // blocks away at the ball's height gets direction (10, 5, 0) at speed 0.9. This branch
            // ignores velocity and arc.
            ball.shoot(dx, dy + distance * 0.5D, dz, 0.9F, 1.0F);
        } else {
            ball.shoot(look.x, look.y + this.arc, look.z, this.velocity.floatValue(), 1.0F);
        }
        this.target = null;
        player.level().addFreshEntity(ball);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    @Override
    public void removeHooks() {
        // Clears any pending throw so that re-adding the hooks starts idle rather than mid-throw.
        this.ticks = -1;
        this.target = null;
        super.removeHooks();
    }
}
