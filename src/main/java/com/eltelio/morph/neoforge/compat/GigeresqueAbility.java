/*
 * Base for Gigeresque morph abilities, providing subclass helpers for once-per-tick gating,
 * animation, attack damage, damage sources and ally checks. copy delegates to
 * GigeresqueMorphs.copy and casts the result to the self type T.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import javax.annotation.Nullable;

import mods.cybercat.gigeresque.common.tags.GigTags;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public abstract class GigeresqueAbility<T extends GigeresqueAbility<T>> extends BridgeAbility<T> {
    /** Player tick count last seen by firstTickThisTick(). */
    public transient int lastTick = -1;

    /**
     * Returns true only on the first call within a given player tick count, so a tick method
     * called more than once per tick can act once. It returns false when no player is set.
     */
    protected boolean firstTickThisTick() {
        if (this.player != null && this.player.tickCount != this.lastTick) {
            this.lastTick = this.player.tickCount;
            return true;
        }

        return false;
    }

    protected void anim(ServerPlayer player, @Nullable String method, int lock) {
        GigeresqueMorphs.anim(player, method, lock);
    }

    protected float attackDamage(ServerPlayer player) {
        return (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    protected DamageSource damageSource(ServerPlayer player, @Nullable String damageTypeId) {
        return MorphTraitData.damageSource(player, damageTypeId, player.damageSources().playerAttack(player));
    }

    /**
     * An entity counts as an ally if its type has the GIG_ALIENS tag or GigeresqueMorphs.isXeno
     * accepts it.
     */
    protected boolean isAlly(LivingEntity entity) {
        return entity.getType().is(GigTags.GIG_ALIENS) || GigeresqueMorphs.isXeno(entity);
    }

    /**
     * The unchecked casts hold only if each subclass passes itself as T, as
     * GigeresqueAcidSpitAbility does.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T copy() {
        return (T) GigeresqueMorphs.copy((T) this);
    }
}
