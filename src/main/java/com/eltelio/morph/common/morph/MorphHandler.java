package com.eltelio.morph.common.morph;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.ability.Ability;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.api.morph.MorphVariant;
import com.eltelio.morph.common.mob.MobDataHandler;
import com.eltelio.morph.common.morph.save.MorphSavedData;
import com.eltelio.morph.common.morph.save.PlayerMorphData;
import com.eltelio.morph.common.packet.PacketMorphInfo;
import com.eltelio.morph.common.packet.PacketUpdateMorph;
import com.eltelio.morph.platform.PlatformHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Owns every player's morph, on both sides: each player object has its own MorphInfo, so the
 * server's and the client's copies of a player are apart. On the server it keeps the world's
 * morph data, acquires forms on kills and changes forms.
 */
public class MorphHandler implements MorphApi.Impl {
    public static final MorphHandler INSTANCE = new MorphHandler();

    private static final String PLAYER_TAG = "Morph_Player_ID";

    private final Map<Player, MorphInfoImpl> infos = new WeakHashMap<>();
    private final Map<UUID, PlayerMorphData> clientData = new HashMap<>();
    private final Map<UUID, PlayerMorphData> unsavedData = new HashMap<>();
    private final List<BiConsumer<LivingEntity, CompoundTag>> variantNbtTagSetters = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<LivingEntity, CompoundTag>> variantNbtTagReaders = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<LivingEntity, Player>> modPlayerMorphSyncConsumers = new CopyOnWriteArrayList<>();
    @Nullable
    private MorphSavedData saveData;

    /**
     * The player's morph; a server player's starts as the morph its data kept.
     */
    @Override
    @Nullable
    public synchronized MorphInfo getMorphInfo(Player player) {
        if (player == null) {
            return null;
        }
        MorphInfoImpl info = this.infos.get(player);
        if (info == null) {
            info = new MorphInfoImpl(player);
            this.infos.put(player, info);
            CompoundTag kept = player.level().isClientSide ? null : this.getPlayerMorphData(player).morphInfo;
            if (kept != null && !kept.isEmpty()) {
                info.read(kept);
            }
        }
        return info;
    }

    /**
     * Morph entities and their body segments carry their player's UUID.
     */
    public boolean isMorphGhost(@Nullable Entity entity) {
        return entity != null && PlatformHelper.getInstance().getPersistentData(entity).hasUUID(PLAYER_TAG);
    }

    @Nullable
    public UUID getUuidOfPlayerForMorph(LivingEntity entity) {
        return this.isMorphGhost(entity) ? PlatformHelper.getInstance().getPersistentData(entity).getUUID(PLAYER_TAG) : null;
    }

    @Override
    public boolean isEntityAMorph(LivingEntity entity) {
        return this.isMorphGhost(entity);
    }

    @Override
    @Nullable
    public LivingEntity getActiveMorphEntity(Player player) {
        MorphInfo info = this.getMorphInfo(player);
        return info == null ? null : info.getActiveMorphEntity();
    }

    /**
     * The killer acquires the victim's form: its entity type, and the variant the tag setters
     * capture from it. A variant already acquired is kept once.
     */
    public void handleMurderEvent(ServerPlayer killer, LivingEntity victim) {
        if (victim instanceof Player) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
        CompoundTag tag = new CompoundTag();
        for (BiConsumer<LivingEntity, CompoundTag> setter : this.variantNbtTagSetters) {
            setter.accept(victim, tag);
        }
        MorphVariant.Variant variant = MorphVariant.Variant.of(id, tag);
        PlayerMorphData data = this.getPlayerMorphData(killer);
        MorphVariant morph = data.getMorph(id);
        if (morph == null) {
            morph = new MorphVariant(id);
            data.morphs.add(morph);
        }
        if (morph.getVariantById(variant.identifier) != null) {
            return;
        }
        morph.variants.add(variant);
        this.setDirty();
        Morph.channel.sendTo(new PacketUpdateMorph(morph.write(new CompoundTag())), killer);
    }

    /**
     * Starts the player's change into the form (its variant in use), and tells the clients.
     * False when a MorphEvent.Morph listener refused it.
     */
    public boolean morph(ServerPlayer player, MorphVariant form) {
        MobData data = form.id == null ? null : MobDataHandler.getMobData(form.id);
        MorphState state = new MorphState(form, this.getTraitsForVariant(form, player), data == null ? null : data.segmentedBody);
        MorphInfoImpl info = (MorphInfoImpl) this.getMorphInfo(player);
        if (!info.morphTo(state)) {
            return false;
        }
        this.keepInfo(player);
        this.syncInfo(player);
        return true;
    }

    /**
     * The form a player can take for an entity type: the first acquired variant, else a plain one.
     */
    public MorphVariant getForm(ServerPlayer player, ResourceLocation id) {
        MorphVariant acquired = this.getPlayerMorphData(player).getMorph(id);
        if (acquired != null && !acquired.variants.isEmpty()) {
            return acquired.withVariant(acquired.variants.getFirst());
        }
        return new MorphVariant(id).withVariant(MorphVariant.Variant.of(id, new CompoundTag()));
    }

    @Override
    public void demorph(ServerPlayer player) {
        MorphInfo info = this.getMorphInfo(player);
        if (info.nextState != null && !info.nextState.variant.isPlayerState()) {
            this.morph(player, MorphVariant.playerState());
        }
    }

    /**
     * Keeps the player's morph in their data, for the save.
     */
    public void keepInfo(ServerPlayer player) {
        this.getPlayerMorphData(player).morphInfo = this.getMorphInfo(player).write(new CompoundTag());
        this.setDirty();
    }

    /**
     * Sends the player's morph to their own client and every client tracking them.
     */
    public void syncInfo(ServerPlayer player) {
        Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketMorphInfo(player.getId(), this.getMorphInfo(player).write(new CompoundTag())), player);
    }

    /**
     * The player's data: from the world's save on the server, the copy the server sent on the
     * client.
     */
    public PlayerMorphData getPlayerMorphData(Player player) {
        if (player.level().isClientSide) {
            return this.clientData.computeIfAbsent(player.getUUID(), uuid -> new PlayerMorphData());
        }
        return this.saveData != null ? this.saveData.getPlayerData(player.getUUID())
                : this.unsavedData.computeIfAbsent(player.getUUID(), uuid -> new PlayerMorphData());
    }

    @Nullable
    public MorphSavedData getSaveData() {
        return this.saveData;
    }

    public void setSaveData(@Nullable MorphSavedData saveData) {
        this.saveData = saveData;
        if (saveData == null) {
            this.unsavedData.clear();
        }
    }

    private void setDirty() {
        if (this.saveData != null) {
            this.saveData.setDirty();
        }
    }

    /**
     * Per-player copies of the form's traits from its mob data. Upgrade traits are left out
     * unless the player has unlocked trait upgrades (never for a null player).
     */
    public List<Trait<?>> getTraitsForVariant(MorphVariant variant, @Nullable Player player) {
        List<Trait<?>> traits = new ArrayList<>();
        MobData data = variant.id == null ? null : MobDataHandler.getMobData(variant.id);
        if (data == null || data.traits == null) {
            return traits;
        }
        boolean unlocked = player != null && this.getPlayerMorphData(player).traitUpgradesUnlocked;
        for (Trait<?> template : data.traits) {
            if (template != null && (template.upgradeFor == null || unlocked)) {
                traits.add(copyOf(template));
            }
        }
        return traits;
    }

    /**
     * A trait's own copy, with the base fields that not every copy() carries over.
     */
    private static Trait<?> copyOf(Trait<?> template) {
        Trait<?> copy = template.copy();
        copy.type = template.type;
        copy.hidden = template.hidden;
        copy.upgradeFor = template.upgradeFor;
        copy.purchaseCost = template.purchaseCost;
        if (template instanceof Ability<?> ability && copy instanceof Ability<?> abilityCopy) {
            abilityCopy.cooldown = ability.cooldown;
            abilityCopy.slot = ability.slot;
            abilityCopy.holdToUse = ability.holdToUse;
            abilityCopy.useCost = ability.useCost;
        }
        return copy;
    }

    /**
     * The player's size while morphed: the form's size, blended with the previous one during a
     * change.
     */
    public EntityDimensions getDimensions(Player player, EntityDimensions own) {
        MorphInfo info = this.getMorphInfo(player);
        if (info == null || !info.isMorphed()) {
            return own;
        }
        EntityDimensions next = sizeOf(info.nextState, player, own);
        EntityDimensions prev = sizeOf(info.prevState, player, own);
        float progress = info.getTransitionProgressLinear(0.0F);
        return new EntityDimensions(Mth.lerp(progress, prev.width(), next.width()), Mth.lerp(progress, prev.height(), next.height()),
                Mth.lerp(progress, prev.eyeHeight(), next.eyeHeight()), false);
    }

    private static EntityDimensions sizeOf(@Nullable MorphState state, Player player, EntityDimensions own) {
        LivingEntity entity = state == null ? null : state.getEntity(player);
        return entity == null ? own : entity.getDimensions(entity.getPose());
    }

    /**
     * The client's copy of a player's data, as the server sent it.
     */
    public void setClientPlayerData(UUID player, CompoundTag tag) {
        this.clientData.computeIfAbsent(player, uuid -> new PlayerMorphData()).read(tag);
    }

    @Override
    public List<BiConsumer<LivingEntity, CompoundTag>> getVariantNbtTagSetters() {
        return this.variantNbtTagSetters;
    }

    @Override
    public List<BiConsumer<LivingEntity, CompoundTag>> getVariantNbtTagReaders() {
        return this.variantNbtTagReaders;
    }

    @Override
    public List<BiConsumer<LivingEntity, Player>> getModPlayerMorphSyncConsumers() {
        return this.modPlayerMorphSyncConsumers;
    }
}
