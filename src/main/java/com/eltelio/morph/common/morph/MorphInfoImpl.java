/*
 * Tracks one player's current and previous morph states and steps the change between them each
 * tick. morphTo moves the current state into prevState, attaches the new one and resets morphTime
 * to 0. tick then counts morphTime up to MORPH_TIME, keeps each state's entity on the player,
 * ticks its traits and body chain, and drops the old state once the change is done. write and read
 * carry both states and the counter through NBT, and read detaches what was held before attaching
 * what it loaded.
 */
package com.eltelio.morph.common.morph;

import com.eltelio.morph.api.event.MorphEvent;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphBodyChain;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphState;

import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A player's morph: a change of form runs over {@link #MORPH_TIME} ticks, during which the new
 * state's traits get the rising progress as strength and the old state's the falling rest.
 */
public class MorphInfoImpl extends MorphInfo {
    public static final int MORPH_TIME = 20;

    /**
     * Starting at MORPH_TIME makes a fresh info count as fully changed, with progress 1, until
     * morphTo sets it to 0.
     */
    private int morphTime = MORPH_TIME;
    private final MorphAmbientSoundState ambientSound = new MorphAmbientSoundState();

    public MorphInfoImpl(Player player) {
        super(player);
    }

    @Override
    public boolean isMorphed() {
        // Right after a demorph, nextState is the player state and prevState the old form, so this
        // stays true until tick clears both.
        return this.nextState != null && (!this.nextState.variant.isPlayerState() || this.prevState != null);
    }

    @Override
    public float getMorphProgress(float partialTick) {
        return this.getTransitionProgressLinear(partialTick);
    }

    @Override
    public float getTransitionProgressLinear(float partialTick) {
        // The partial tick smooths the fraction between ticks: morphTime 10 with partialTick 0.5
        // gives 10.5 / 20 = 0.525, and anything from 20 up clamps to 1.
        return Math.clamp((this.morphTime + partialTick) / MORPH_TIME, 0.0F, 1.0F);
    }

    @Override
    @Nullable
    public LivingEntity getActiveAppearanceEntity(float partialTick) {
        // The old form shows for the first half of the change: at morphTime 9 and partialTick 0.5,
        // 9.5 / 20 = 0.475, so prevState is still used.
        MorphState state = this.prevState != null && this.getTransitionProgressLinear(partialTick) < 0.5F ? this.prevState : this.nextState;
        return state == null ? null : state.getEntity(this.player);
    }

    @Override
    @Nullable
    public LivingEntity getActiveMorphEntity() {
        // This follows nextState even in the middle of a change, unlike the appearance entity.
        return this.nextState == null ? null : this.nextState.getEntity(this.player);
    }

    /**
     * Starts the change to a new state, unless a MorphEvent.Morph listener cancels it.
     */
    public boolean morphTo(MorphState state) {
        // A cancelled change returns before anything is touched, so both states and morphTime stay
        // as they were.
        if (MorphEvent.Morph.post(this.player, state.variant)) {
            return false;
        }
        // Only two states are kept, so a change started before the last one finished detaches and
        // drops that older state.
        if (this.prevState != null) {
            this.prevState.detach();
        }
        this.prevState = this.nextState;
        this.nextState = state;
        state.attach(this.player);
        // tick increments before it measures, so the first tick after this gives the new traits 1
        // / 20 = 0.05 and the old ones 0.95.
        this.morphTime = 0;
        // The size changes at once, because MorphHandler.getDimensions blends the two states'
        // sizes by this progress.
        this.player.refreshDimensions();
        return true;
    }

    @Override
    public void tick() {
        if (this.nextState == null) {
            return;
        }
        // While the counter runs, the blended size moves every tick, so changing also decides the
        // dimension refresh at the end.
        boolean changing = this.morphTime < MORPH_TIME;
        if (changing) {
            this.morphTime++;
        }
        float progress = this.getTransitionProgressLinear(0.0F);
        this.tickState(this.nextState, progress);
        if (this.prevState != null) {
            // The old state gets the complement, so the two strengths always add up to 1.
            this.tickState(this.prevState, 1.0F - progress);
        }
        if (this.morphTime >= MORPH_TIME && (this.prevState != null || this.nextState.variant.isPlayerState())) {
            // The change has finished: the old state goes, and so does the player's own form.
            changing = true;
            if (this.prevState != null) {
                this.prevState.detach();
                this.prevState = null;
            }
            // Reaching the player's own form leaves nextState null, so isMorphed turns false and
            // later ticks return at once.
            if (this.nextState.variant.isPlayerState()) {
                this.nextState.detach();
                this.nextState = null;
            }
        }
        if (changing) {
            this.player.refreshDimensions();
        }
    }

    private void tickState(MorphState state, float strength) {
        LivingEntity entity = state.getEntity(this.player);
        if (entity != null) {
            // The entity is given the player's position, facing, motion and body and head turn
            // before its own tick, so it follows the player.
            entity.moveTo(this.player.getX(), this.player.getY(), this.player.getZ(), this.player.getYRot(), this.player.getXRot());
            entity.setDeltaMovement(this.player.getDeltaMovement());
            entity.yBodyRot = this.player.yBodyRot;
            entity.yHeadRot = this.player.yHeadRot;
            entity.tick();
            for (BiConsumer<LivingEntity, Player> consumer : MorphHandler.INSTANCE.getModPlayerMorphSyncConsumers()) {
                consumer.accept(entity, this.player);
            }
        }
        // Traits and the body chain tick even when the state has no entity.
        for (Trait<?> trait : state.traits) {
            trait.tick(strength);
        }
        MorphBodyChain chain = state.getBodyChain();
        if (chain != null) {
            chain.tick(this.player);
        }
    }

    @Override
    public void refreshTraits() {
        if (this.nextState != null) {
            // Only nextState is rebuilt. It is detached while its trait list is replaced from the
            // mob data, so a changed upgrade unlock takes effect, and prevState keeps its old
            // traits.
            this.nextState.detach();
            this.nextState.traits.clear();
            this.nextState.traits.addAll(MorphHandler.INSTANCE.getTraitsForVariant(this.nextState.variant, this.player));
            this.nextState.attach(this.player);
        }
    }

    @Override
    public CompoundTag write(CompoundTag tag) {
        if (this.nextState != null) {
            tag.put("nextState", this.nextState.write(new CompoundTag()));
        }
        if (this.prevState != null) {
            tag.put("prevState", this.prevState.write(new CompoundTag()));
        }
        // The counter is written, so a client that receives this in the middle of a change carries
        // on from the same point.
        tag.putInt("morphTime", this.morphTime);
        return tag;
    }

    @Override
    public void read(CompoundTag tag) {
        // The states held so far are detached before being replaced, so they do not stay attached
        // to the player.
        if (this.nextState != null) {
            this.nextState.detach();
        }
        if (this.prevState != null) {
            this.prevState.detach();
        }
        this.nextState = tag.contains("nextState") ? MorphState.read(tag.getCompound("nextState")) : null;
        this.prevState = tag.contains("prevState") ? MorphState.read(tag.getCompound("prevState")) : null;
        // A tag without morphTime counts as a finished change.
        this.morphTime = tag.contains("morphTime") ? tag.getInt("morphTime") : MORPH_TIME;
        if (this.nextState != null) {
            this.nextState.attach(this.player);
        }
        if (this.prevState != null) {
            this.prevState.attach(this.player);
        }
        this.player.refreshDimensions();
    }

    public boolean tryPlayAmbientSound(long gameTime, long interval) {
        return this.ambientSound.tryPlay(gameTime, interval);
    }
}
