package com.eltelio.morph.api.mob.trait;

import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.common.morph.MorphHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player trait storage, kept in the player's morph data and saved with the world, and shared
 * helpers for traits.
 */
public final class MorphTraitData {
    private MorphTraitData() {
    }

    /**
     * The player's live tag for a bucket: changes to it, and to its children, are saved.
     */
    public static CompoundTag get(Player player, String bucket) {
        CompoundTag root = MorphHandler.INSTANCE.getPlayerMorphData(player).traitData;
        if (!root.contains(bucket, Tag.TAG_COMPOUND)) {
            root.put(bucket, new CompoundTag());
        }
        if (MorphHandler.INSTANCE.getSaveData() != null && !player.level().isClientSide) {
            MorphHandler.INSTANCE.getSaveData().setDirty();
        }
        return root.getCompound(bucket);
    }

    /**
     * The key of the player's current form: the entity id and the variant's identifier.
     */
    public static String variantKey(Player player) {
        MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);
        MorphState state = info == null ? null : info.nextState;
        if (state == null || state.variant == null) {
            return "default_player_state";
        }
        return state.variant.id + "|" + (state.variant.thisVariant == null ? "" : state.variant.thisVariant.identifier);
    }

    public static void actionBar(Player player, Component message) {
        player.displayClientMessage(message, true);
    }

    /**
     * A damage source of the given damage type caused by the attacker; the fallback for a null or
     * unknown id.
     */
    public static DamageSource damageSource(Player attacker, @Nullable String damageTypeId, DamageSource fallback) {
        ResourceLocation id = damageTypeId == null ? null : ResourceLocation.tryParse(damageTypeId);
        if (id == null) {
            return fallback;
        }
        return attacker.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(id)
                .map(type -> new DamageSource(type, attacker)).orElse(fallback);
    }

    /**
     * Adds each listed effect (100 ticks and amplifier 0 unless set); null lists, null entries
     * and unknown ids are skipped.
     */
    public static void applyEffects(LivingEntity target, @Nullable List<EffectEntry> effects) {
        if (effects == null) {
            return;
        }
        for (EffectEntry entry : effects) {
            ResourceLocation id = entry == null || entry.id == null ? null : ResourceLocation.tryParse(entry.id);
            if (id != null) {
                BuiltInRegistries.MOB_EFFECT.getHolder(id).ifPresent(effect -> target.addEffect(new MobEffectInstance(effect,
                        entry.duration == null ? 100 : entry.duration, entry.amplifier == null ? 0 : entry.amplifier)));
            }
        }
    }

    /**
     * An effect as mob data names it.
     */
    public static class EffectEntry {
        public String id;
        public Integer amplifier;
        public Integer duration;
    }
}
