package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.UndyingTrait;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * The Mutant Zombie's lives, kept as {@link UndyingTrait} revive charges. On
 * morph it fills the player's undying charges for the current variant, holds off
 * the recharge timer while the player is in combat, and sends the current number
 * of lives to the client.
 */
public class MutantMonstersZombieLivesTrait extends MutantMonstersTrait<MutantMonstersZombieLivesTrait> {

    public Boolean refillOnMorph;
    public Integer combatTicks;

    private transient boolean initialised;
    private transient int lastSent = -1;
    private transient int lastCombatTick = -100000;

    public MutantMonstersZombieLivesTrait() {
        this.type = "traitMutantMonstersZombieLives";
    }

    @Override
    public void addHooks() {
        if (this.refillOnMorph == null) {
            this.refillOnMorph = true;
        }
        if (this.combatTicks == null) {
            this.combatTicks = 200;
        }
        super.addHooks();
    }

    @Override
    protected void serverTick(ServerPlayer serverPlayer) {
        UndyingTrait undying = this.findUndying();
        // Falls back to 3 lives when no UndyingTrait is present or its charges are unset.
        int max = undying != null && undying.charges != null ? undying.charges : 3;

        CompoundTag root = MorphTraitData.get(serverPlayer, "undying");
        String key = MorphTraitData.variantKey(serverPlayer);
        // The first visit to a variant seeds a full entry.
        if (!root.contains(key)) {
            CompoundTag fresh = new CompoundTag();
            fresh.putInt("charges", max);
            root.put(key, fresh);
        }
        // getCompound hands back the tag held in root, so the edits below go into root.
        CompoundTag state = root.getCompound(key);

        // initialised is transient, so each new trait instance refills only once, on its first
        // server tick.
        if (!this.initialised) {
            this.initialised = true;
            if (this.refillOnMorph) {
                state.putInt("charges", max); // start with full lives
                state.remove("nextCharge");
            }
        }

        // Being hurt or hitting something counts as combat; within `combatTicks`
        // of the last combat the recharge timer is cleared.
        if (serverPlayer.hurtTime > 0
                || (serverPlayer.getLastHurtMob() != null && serverPlayer.tickCount - serverPlayer.getLastHurtMobTimestamp() < 2)) {
            // lastCombatTick starts far in the past, so a fresh trait is not in combat.
            this.lastCombatTick = serverPlayer.tickCount;
        }
        // With the default 200, any combat in the last 200 ticks keeps clearing nextCharge, which
        // stops the recharge timer.
        if (serverPlayer.tickCount - this.lastCombatTick < this.combatTicks) {
            state.remove("nextCharge");
        }

        // Negative stored charges are reported as 0.
        int charges = Math.max(0, state.getInt("charges"));
        // Sent when the count changes, and again every 100 ticks to refresh the client.
        if (charges != this.lastSent || serverPlayer.tickCount % 100 == 0) {
            this.lastSent = charges;
            CompoundTag tag = new CompoundTag();
            tag.putInt("lives", charges);
            MutantMonstersSupport.sendState(serverPlayer, tag);
        }
    }

    private UndyingTrait findUndying() {
        if (this.stateTraits == null) {
            return null;
        }
        for (Trait<?> trait : this.stateTraits) {
            if (trait instanceof UndyingTrait undying) {
                return undying;
            }
        }
        return null;
    }
}
