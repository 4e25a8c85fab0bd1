/*
 * Keeps a growth value for each form in the player's trait data and raises it once per server game
 * tick while the morph is fully applied, up to maxGrowth. addHooks must run before tick, since it
 * fills the null settings that tick unboxes.
 */
package com.eltelio.morph.api.mob.trait;

import net.minecraft.nbt.CompoundTag;

/**
 * The form grows while it is held: growth rises by {@code growthPerTick} every server tick at
 * full strength, up to {@code maxGrowth}. It is kept per form in the player's trait data.
 */
public class GrowthTrait extends Trait<GrowthTrait> {
    public Double growthPerTick;
    public Double maxGrowth;

    /**
     * Holds the game time of the last counted tick: tick can run more than once per game tick, and
     * this allows one step per tick.
     */
    private transient long lastTick = Long.MIN_VALUE;

    public GrowthTrait() {
        this.type = "traitGrowth";
    }

    @Override
    public void addHooks() {
        if (this.growthPerTick == null) this.growthPerTick = 1.0;
        if (this.maxGrowth == null) this.maxGrowth = 24000.0;
        super.addHooks();
    }

    public double getGrowth() {
        return this.player == null ? 0.0 : this.state().getDouble("growth");
    }

    private CompoundTag state() {
        CompoundTag root = MorphTraitData.get(this.player, "growth");
        String key = MorphTraitData.variantKey(this.player);
        // Each form gets its own child tag, made on first use, so switching forms keeps each
        // form's growth.
        if (!root.contains(key)) {
            root.put(key, new CompoundTag());
        }
        return root.getCompound(key);
    }

    @Override
    public void tick(float strength) {
        if (this.player == null || this.player.level().isClientSide || strength < 1.0F) return;
        long time = this.player.level().getGameTime();
        if (time == this.lastTick) return;
        this.lastTick = time;
        CompoundTag state = this.state();
        // With the defaults, growth goes 1, 2, 3… and stops at 24000. A stored value above a
        // lowered maxGrowth drops to that maximum.
        state.putDouble("growth", Math.min(this.maxGrowth, state.getDouble("growth") + this.growthPerTick));
    }

    @Override
    public GrowthTrait copy() {
        GrowthTrait copy = new GrowthTrait();
        copy.growthPerTick = this.growthPerTick;
        copy.maxGrowth = this.maxGrowth;
        copy.hidden = this.hidden;
        return copy;
    }
}
