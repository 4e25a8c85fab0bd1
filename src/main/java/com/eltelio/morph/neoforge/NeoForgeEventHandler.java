/*
 * Connects NeoForge's event bus to the mod. Each subscriber unpacks its event and calls either
 * ServerEventHandlerImpl or the MorphHandler singleton, and cancels the event where the call
 * returns true. Most hooks act only when the entity is a ServerPlayer or the level a ServerLevel,
 * so client copies of those events pass untouched. The player tick, clone and size hooks are the
 * exceptions. Morph info is kept on logout and respawn, and sent to the client after login and
 * respawn.
 */
package com.eltelio.morph.neoforge;

import com.eltelio.morph.common.core.ServerEventHandlerImpl;
import com.eltelio.morph.common.mob.MobDataReloadListener;
import com.eltelio.morph.common.morph.MorphHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Hands NeoForge's game events to the mod's handlers.
 */
public class NeoForgeEventHandler {
    /**
     * Supplied from outside; this class keeps no state of its own.
     */
    private final ServerEventHandlerImpl handler;

    public NeoForgeEventHandler(ServerEventHandlerImpl handler) {
        this.handler = handler;
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // A true result keeps the entity from being added to the level at all.
        if (this.handler.shouldCancelEntityJoin(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only the direct entity is passed, so for a projectile it is the projectile, not its
        // shooter; it can be null for sourceless damage.
        if (this.handler.shouldCancelDamage(event.getSource().getDirectEntity(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Cancelling keeps the entity alive; the handler decides from the entity and the damage
        // source.
        if (this.handler.onLivingDeath(event.getEntity(), event.getSource())) {
            event.setCanceled(true);
        }
    }

    /**
     * Morphs tick on both sides: the server's through the handler, each client's copy here.
     */
    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // The ServerPlayer test comes first. The else branch then covers every client-side player,
        // including other players' copies, so each visible morph ticks locally.
        if (event.getEntity() instanceof ServerPlayer player) {
            this.handler.onPlayerTick(player);
        } else if (event.getEntity().level().isClientSide) {
            MorphHandler.INSTANCE.getMorphInfo(event.getEntity()).tick();
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The login work runs before the sync, so the info sent already reflects it.
            this.handler.onPlayerLogin(player);
            MorphHandler.INSTANCE.syncInfo(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only respawn follows keepInfo with a sync; a player who has logged out has no client
            // to receive one.
            MorphHandler.INSTANCE.keepInfo(player);
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            this.handler.onStartTracking(player, event.getTarget());
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Not limited to server players. isWasDeath tells a copy made after death from one made on
        // leaving the End.
        this.handler.onPlayerClone(event.getEntity(), event.getOriginal(), event.isWasDeath());
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // keepInfo runs before syncInfo, so the respawned player's client gets the kept info.
            MorphHandler.INSTANCE.keepInfo(player);
            MorphHandler.INSTANCE.syncInfo(player);
        }
    }

    @SubscribeEvent
    public void onAdvancementEarn(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Runs for every advancement a server player earns, not only particular ones.
            this.handler.updateTraitUpgrades(player, true);
        }
    }

    @SubscribeEvent
    public void onDatapackSync(OnDatapackSyncEvent event) {
        // NeoForge gives either the one joining player or every player after a reload; toList
        // collects them into a list.
        this.handler.syncMobAbilities(event.getRelevantPlayers().toList());
    }

    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Level load fires once per dimension, so onWorldLoad can run several times for one
            // server.
            this.handler.onWorldLoad(level);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        this.handler.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        this.handler.onServerAboutToStart();
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        this.handler.onServerStopped();
    }

    @SubscribeEvent
    public void onAddReloadListener(AddReloadListenerEvent event) {
        // A new listener is made each time the event fires, so none is shared between servers.
        event.addListener(new MobDataReloadListener());
    }

    /**
     * A morphed player takes the size of their form.
     */
    @SubscribeEvent
    public void onEntitySize(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player) {
            // The size chosen so far is handed in and the result replaces it. Player, not
            // ServerPlayer, is checked, so client and server compute the same hitbox.
            event.setNewSize(MorphHandler.INSTANCE.getDimensions(player, event.getNewSize()));
        }
    }
}
