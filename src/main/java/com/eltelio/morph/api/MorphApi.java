package com.eltelio.morph.api;

import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.common.morph.MorphHandler;

import java.util.List;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * What other mods may call.
 */
public final class MorphApi {
    private MorphApi() {
    }

    public static Impl getApiImpl() {
        return MorphHandler.INSTANCE;
    }

    public interface Impl {
        @Nullable
        MorphInfo getMorphInfo(Player player);

        /**
         * Returns the player to their own form.
         */
        void demorph(ServerPlayer player);

        @Nullable
        LivingEntity getActiveMorphEntity(Player player);

        boolean isEntityAMorph(LivingEntity entity);

        /**
         * Run when a form is captured from a killed mob: each writes what makes the variant into
         * the tag.
         */
        List<BiConsumer<LivingEntity, CompoundTag>> getVariantNbtTagSetters();

        /**
         * Run after a morph entity is built: each reads the variant's tag into the entity.
         */
        List<BiConsumer<LivingEntity, CompoundTag>> getVariantNbtTagReaders();

        /**
         * Run every tick on both sides with each morph entity and its player.
         */
        List<BiConsumer<LivingEntity, Player>> getModPlayerMorphSyncConsumers();
    }
}
