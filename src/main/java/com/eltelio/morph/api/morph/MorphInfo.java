package com.eltelio.morph.api.morph;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * One player's morph on one side: the state being left ({@code prevState}) and the current or
 * target state ({@code nextState}), with the transition between them.
 */
public abstract class MorphInfo {
    private static final AtomicInteger NEXT_ENT_ID = new AtomicInteger();

    public final Player player;
    @Nullable
    public MorphState nextState;
    @Nullable
    public MorphState prevState;

    protected MorphInfo(Player player) {
        this.player = player;
    }

    /**
     * A new negative entity id: morph entities never share an id with a real entity.
     */
    public static int getNextEntId() {
        return NEXT_ENT_ID.decrementAndGet();
    }

    /**
     * True in a non-player form, and during the transition back to the player's own form.
     */
    public abstract boolean isMorphed();

    /**
     * 1 or more once the transition has finished.
     */
    public abstract float getMorphProgress(float partialTick);

    /**
     * 0 is wholly the previous state, 1 wholly the next.
     */
    public abstract float getTransitionProgressLinear(float partialTick);

    /**
     * The entity that is shown for the player at this point of the transition; null for the
     * player's own form.
     */
    @Nullable
    public abstract LivingEntity getActiveAppearanceEntity(float partialTick);

    @Nullable
    public abstract LivingEntity getActiveMorphEntity();

    public abstract void tick();

    /**
     * Gives the current state the traits its form has now for this player.
     */
    public abstract void refreshTraits();

    public abstract CompoundTag write(CompoundTag tag);

    /**
     * Replaces the morph with the one in the tag; an empty tag leaves the player unmorphed.
     */
    public abstract void read(CompoundTag tag);
}
