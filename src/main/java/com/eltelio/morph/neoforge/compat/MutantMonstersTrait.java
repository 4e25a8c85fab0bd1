package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.common.resource.ResourceHandler;

import net.minecraft.server.level.ServerPlayer;

/**
 * Shared base for the Mutant Monsters compat traits. Each trait hosts a small
 * server-ticked state machine (cooldowns, charges, delayed impacts) driven through
 * {@link #tick(float)}. The server tick only runs at full strength, and the action
 * hooks check {@link #isActiveFor(Object)} so that abilities only act while the
 * grant is fully active.
 */
public abstract class MutantMonstersTrait<T extends MutantMonstersTrait<T>> extends Trait<T> {
    /** Latest grant strength passed to {@link #tick(float)}. */
    public transient float lastStrength = 0.0f;
    private transient int lastServerTick = -1;

    @Override
    public void tick(float strength) {
        this.lastStrength = strength;
        if (strength < 1.0f || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // tick can be entered more than once within one player tick; comparing against tickCount
        // keeps serverTick to a single run per tickCount value.
        if (this.player.tickCount == this.lastServerTick) {
            return;
        }
        this.lastServerTick = this.player.tickCount;
        this.serverTick(serverPlayer);
    }

    /** Runs at most once per server tick while the trait is at full strength. */
    protected void serverTick(ServerPlayer serverPlayer) {
    }

    /** True only during a real, fully-active grant targeting {@code subject}. */
    protected boolean isActiveFor(Object subject) {
        // Exact comparison with 1.0f, so any partial strength counts as inactive.
        return this.lastStrength == 1.0f && this.player instanceof ServerPlayer && subject == this.player;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T copy() {
        // The copy is a Gson round trip, so transient fields such as lastStrength, lastServerTick
        // and subclass run state are not carried into it.
        return (T) ResourceHandler.GSON_MINIFY.fromJson(ResourceHandler.GSON_MINIFY.toJson(this), this.getClass());
    }
}
