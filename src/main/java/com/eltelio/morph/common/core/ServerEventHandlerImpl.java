/*
 * Server-side hooks that route game events into the morph system through the shared MorphHandler
 * singleton. Entities that MorphHandler classifies as ghosts are kept from joining, dealing or
 * taking damage, and onLivingDeath returns true for them, while kills by players go to the murder
 * handler. Login and tracking push player data, upgrade and trait state and morph info to clients
 * over Morph.channel, and respawn cloning carries morph info onto the new player object. Morph
 * save data is attached when the overworld loads and cleared when the server stops.
 */
package com.eltelio.morph.common.core;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.api.morph.MorphVariant;
import com.eltelio.morph.common.biomass.BiomassUpgradeHandler;
import com.eltelio.morph.common.command.CommandMorph;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.common.morph.save.MorphSavedData;
import com.eltelio.morph.common.morph.save.PlayerMorphData;
import com.eltelio.morph.common.packet.PacketMobAbilitySync;
import com.eltelio.morph.common.packet.PacketMorphInfo;
import com.eltelio.morph.common.packet.PacketPlayerData;
import com.eltelio.morph.common.packet.PacketSessionSync;
import com.eltelio.morph.common.packet.PacketUpdateMorph;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class ServerEventHandlerImpl {
    public boolean shouldCancelEntityJoin(Entity entity) {
        return MorphHandler.INSTANCE.isMorphGhost(entity);
    }

    public boolean shouldCancelDamage(Entity directAttacker, LivingEntity hurt) {
        return MorphHandler.INSTANCE.isMorphGhost(directAttacker) || MorphHandler.INSTANCE.isMorphGhost(hurt);
    }

    /**
     * Returns true only for ghosts. A kill is forwarded only on the server, when the killer is a
     * live ServerPlayer and the victim has a positive entity id.
     */
    public boolean onLivingDeath(LivingEntity entity, DamageSource source) {
        if (MorphHandler.INSTANCE.isMorphGhost(entity)) {
            return true;
        } else if (!entity.level().isClientSide && source.getEntity() instanceof ServerPlayer killer && !killer.isRemoved() && entity.getId() > 0) {
            MorphHandler.INSTANCE.handleMurderEvent(killer, entity);
        }
        return false;
    }

    public void onPlayerTick(ServerPlayer player) {
        if (!player.isRemoved()) {
            // Advances the player's morph info once per server tick while the player is still in
            // the world.
            MorphHandler.INSTANCE.getMorphInfo(player).tick();
        }
    }

    public void onPlayerLogin(ServerPlayer player) {
        // Resend upgrades to clients
        if (!player.getServer().isSingleplayer() || !player.getGameProfile().getName().equals(player.getServer().getSingleplayerProfile().getName())) {
            Morph.channel.sendTo(new PacketSessionSync(BiomassUpgradeHandler.BIOMASS_UPGRADES.values()), player);
        }

        // Resend trait upgrade unlock status
        updateTraitUpgrades(player, false);

        // Resend "acquired" morphs
        Morph.channel.sendTo(new PacketPlayerData(MorphHandler.INSTANCE.getPlayerMorphData(player).write(new CompoundTag())), player);
    }

    /**
     * A player who starts tracking a player (comes near them, or logs in near them) learns their
     * morph, which otherwise goes out only when it changes.
     */
    public void onStartTracking(ServerPlayer player, Entity target) {
        if (target instanceof Player tracked) {
            Morph.channel.sendTo(new PacketMorphInfo(tracked.getId(), MorphHandler.INSTANCE.getMorphInfo(tracked).write(new CompoundTag())), player);
        }
    }

    /**
     * Reads the advancement id from server config; a blank, unparsable or unknown id leaves trait
     * state untouched. Only a change in unlock status is stored and marks the save dirty. With
     * sync true, the player gets their data and everyone tracking them gets refreshed morph info;
     * login passes false because it sends player data right afterwards.
     */
    public void updateTraitUpgrades(ServerPlayer player, boolean sync) {
        String id = Morph.configServer.classicUpgradeTraitsAdvancement;
        if (id == null || id.isBlank()) {
            return;
        }

        ResourceLocation rl = ResourceLocation.tryParse(id.trim());
        AdvancementHolder advancement = rl == null ? null : player.server.getAdvancements().get(rl);
        if (advancement == null) {
            return;
        }
        boolean isUnlocked = player.getAdvancements().getOrStartProgress(advancement).isDone();
        PlayerMorphData data = MorphHandler.INSTANCE.getPlayerMorphData(player);
        if (data.traitUpgradesUnlocked != isUnlocked) {
            data.traitUpgradesUnlocked = isUnlocked;
            if (MorphHandler.INSTANCE.getSaveData() != null) {
                MorphHandler.INSTANCE.getSaveData().setDirty();
            }

            if (sync) {
                Morph.channel.sendTo(new PacketPlayerData(data.write(new CompoundTag())), player);

                MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(player);
                info.refreshTraits();
                Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketMorphInfo(player.getId(), info.write(new CompoundTag())), player);
            }
        }
    }

    public void syncMobAbilities(Iterable<ServerPlayer> players) {
        // The packet is built on the first player and reused for the rest, so none is created when
        // the iterable is empty.
        PacketMobAbilitySync packet = null;
        for (ServerPlayer player : players) {
            if (packet == null) {
                packet = PacketMobAbilitySync.create();
            }
            Morph.channel.sendTo(packet, player);
        }
    }

    public void onPlayerClone(Player newPlayer, Player oldPlayer, boolean wasDeath) {
        MorphInfo oldInfo = MorphHandler.INSTANCE.getMorphInfo(oldPlayer);
        // The new player's morph info is read from an empty tag only when the death rule applies
        // and loseMorph returns true; otherwise the old info is copied by writing it to a tag and
        // reading it back.
        if (wasDeath && Morph.configServer.loseMorphOnDeath && oldInfo.nextState != null) {
            // Remove the current morph on death
            if (newPlayer instanceof ServerPlayer sp && this.loseMorph(sp, oldInfo.nextState.variant.thisVariant)) {
                MorphHandler.INSTANCE.getMorphInfo(newPlayer).read(new CompoundTag());
            } else {
                MorphHandler.INSTANCE.getMorphInfo(newPlayer).read(oldInfo.write(new CompoundTag()));
            }
        } else {
            MorphHandler.INSTANCE.getMorphInfo(newPlayer).read(oldInfo.write(new CompoundTag()));
        }
    }

    private boolean loseMorph(ServerPlayer player, MorphVariant.Variant variant) {
        // A missing variant or the default player state is never removed.
        if (variant == null || "default_player_state".equals(variant.identifier)) {
            return false;
        }

        // Removes the variant from the first morph that both finds it by id and succeeds in
        // removing it, then dirties the save and sends that morph's updated data to the player.
        for (MorphVariant morph : MorphHandler.INSTANCE.getPlayerMorphData(player).morphs) {
            if (morph.getVariantById(variant.identifier) != null) {
                if (morph.removeVariant(variant)) {
                    MorphHandler.INSTANCE.getSaveData().setDirty();
                    Morph.channel.sendTo(new PacketUpdateMorph(morph.write(new CompoundTag())), player);
                    return true;
                }
            }
        }

        return true;
    }

    public void onWorldLoad(ServerLevel level) {
        if (level.dimension().equals(Level.OVERWORLD)) {
            // Save data lives only in the overworld's data storage under "morph_save" and is
            // created on first load if absent.
            MorphHandler.INSTANCE.setSaveData(level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(MorphSavedData::new, MorphSavedData::load, null), "morph_save"));
        }
    }

    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandMorph.register(dispatcher);
    }

    public void onServerAboutToStart() {
        BiomassUpgradeHandler.loadBiomassUpgrades();
    }

    public void onServerStopped() {
        // Drops the reference to this server's save data; onWorldLoad sets it again when the
        // overworld next loads.
        MorphHandler.INSTANCE.setSaveData(null);
    }
}
