package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.common.resource.ResourceHandler;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Base for Mutant Monsters trait abilities: the work runs on the server against
 * the server-side fake mutant, and state reaches the owner's client through
 * {@code MutantMonstersSupport}.
 *
 * @param <T> concrete trait
 */
public abstract class MutantMonstersAbility<T extends MutantMonstersAbility<T>> extends BridgeAbility<T> {

    /** Player tick count of the last {@link #serverTick} run, so it runs at most once per tick. */
    private transient int lastServerTick = -1;

    /**
     * At full strength and on the server, runs {@link #serverTick} once per player tick.
     */
    @Override
    public void tick(float strength) {
        // lastServerTick starts at -1, which tickCount never equals, so the first full-strength
        // server tick always runs.
        if (strength < 1.0F || !(this.player instanceof ServerPlayer sp) || this.player.tickCount == this.lastServerTick) {
            return;
        }
        this.lastServerTick = this.player.tickCount;
        this.serverTick(sp);
    }

    /**
     * Called once per server-side player tick while the ability is active.
     */
    protected void serverTick(ServerPlayer player) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public T copy() {
        // Gson skips transient fields, so the copy gets fresh runtime state from the no-arg
        // constructor and only config fields carry over.
        return (T) ResourceHandler.GSON_MINIFY.fromJson(ResourceHandler.GSON_MINIFY.toJson(this), this.getClass());
    }

    /**
     * The server-side fake mutant, cast to the expected type, or null if unresolved.
     */
    @Nullable
    protected <E> E fake(Class<E> type) {
        // No player yet, or a fake of another type, yields null; callers must check.
        LivingEntity fake = this.player == null ? null : MorphFakeActions.serverFake(this.player);
        return type.isInstance(fake) ? type.cast(fake) : null;
    }

    /**
     * Runs a Mutant Monsters animation through {@code MutantMonstersSupport}.
     */
    protected void animate(ServerPlayer player, String animationField, int duration) {
        MutantMonstersSupport.animate(player, animationField, duration);
    }

    /**
     * Launches the player with the given motion and resets fall distance.
     */
    protected static void launch(ServerPlayer player, Vec3 motion) {
        player.setDeltaMovement(motion);
        // hurtMarked makes the server send the new velocity to the player's client; without it the
        // launch would not show there.
        player.hurtMarked = true;
        // Clears fall distance built up before the launch.
        player.resetFallDistance();
    }

    /**
     * Player's look direction flattened to the horizontal plane (defaults straight
     * ahead when looking vertically).
     */
    protected static Vec3 horizontalLook(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0D, look.z);
        // A near-zero flat vector (looking straight up or down) cannot be normalized, so the yaw
        // alone gives a horizontal unit vector.
        return flat.lengthSqr() < 1.0E-6D ? Vec3.directionFromRotation(0.0F, player.getYRot()) : flat.normalize();
    }
}
