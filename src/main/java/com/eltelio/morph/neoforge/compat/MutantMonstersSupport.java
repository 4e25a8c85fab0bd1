/*
 * Holds static, server-wide state shared by the Mutant Monsters morph abilities and traits, keyed
 * by UUID. This state covers pending animation stops, registered allies with their owner and
 * expiry, seismic-slam hunger windows, and players inside a guarded self-explosion. Abilities
 * write into these collections through the public helpers. onServerTick drains them each server
 * tick by stopping animations, pruning old slam marks, and despawning or retargeting allies. The
 * event handlers read them to block friendly targeting and damage and to add hunger, while
 * applyState copies keys from a state tag onto a fake entity's fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.neoforge.mixin.compat.mutantmonsters.MutantMonstersCreeperAccessor;
import com.eltelio.morph.neoforge.mixin.compat.mutantmonsters.MutantMonstersEndermanAccessor;
import com.eltelio.morph.neoforge.mixin.compat.mutantmonsters.MutantMonstersZombieAccessor;

import fuzs.mutantmonsters.init.ModRegistry;
import fuzs.mutantmonsters.world.entity.AnimatedEntity;
import fuzs.mutantmonsters.world.entity.EntityAnimation;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;
import fuzs.mutantmonsters.world.entity.mutant.MutantEnderman;
import fuzs.mutantmonsters.world.entity.mutant.MutantZombie;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Shared infrastructure for the morph Mutant Monsters compatibility: client-effect routing,
 * native-animation playback, ally-summon lifecycle, and faction/self-harm enforcement. */
public final class MutantMonstersSupport {

    /** Morph mob-morph effect carrying animation/combat state to the fake entity on the client. */
    public static final String STATE_EFFECT = "mutantmonsters:state";

    // summoned entity's UUID -> owner + despawn time; allegiance comes from here
    private static final Map<UUID, Ally> ALLIES = new LinkedHashMap<>();

    /**
     * expiresAt is an absolute game time, compared against the ally's current level; poof selects
     * a particle burst and entity event when the ally expires.
     */
    private record Ally(UUID owner, long expiresAt, boolean poof) {}

    private MutantMonstersSupport() {}

    public static void sendState(ServerPlayer player, CompoundTag state) {
        MorphClientEffects.send(player, STATE_EFFECT, state);
    }

    // ---------------------------------------------------------------------
    // Native animations
    // ---------------------------------------------------------------------

    private static final Map<UUID, Long> ANIMATION_STOPS = new HashMap<>();

    /** Starts a native (mod-authoritative) animation and stops it client-side after {@code ticks}. */
    public static void animate(ServerPlayer player, String animationField, int ticks) {
        // Starts the animation at tick 0 via the setAnimation and setAnimationTick methods named
        // here. With ticks of 0 or less no stop is recorded, so the animation runs until something
        // else stops it.
        MorphFakeActions.playNativeAnimation(player, animationField, "setAnimation", "setAnimationTick", 0, null);
        if (ticks > 0) {
            // A later call for the same player replaces the earlier stop time. For example, at
            // game time 1000 with ticks 14, the stop is sent on the first server tick whose game
            // time reaches 1014.
            ANIMATION_STOPS.put(player.getUUID(), player.level().getGameTime() + ticks);
        }
    }

    public static void stopAnimation(ServerPlayer player) {
        CompoundTag stop = new CompoundTag();
        // applyState resets an animated fake entity to no animation when it sees this flag.
        stop.putBoolean("stopAnim", true);
        sendState(player, stop);
    }

    // ---------------------------------------------------------------------
    // Summon allies
    // ---------------------------------------------------------------------

    public static void addAlly(Mob mob, ServerPlayer owner, int lifetimeTicks, boolean poofOnExpire) {
        // Keyed by the entity's UUID, which the entity loaded again after its chunk unloads or it
        // changes dimension keeps. Registering the same mob again replaces its owner and expiry.
        ALLIES.put(mob.getUUID(), new Ally(owner.getUUID(), mob.level().getGameTime() + lifetimeTicks, poofOnExpire));
    }

    public static boolean isAllyOf(@Nullable Entity entity, UUID owner) {
        // A null entity or an unregistered one gives false, as does an ally of a different owner.
        Ally ally = entity == null ? null : ALLIES.get(entity.getUUID());
        return ally != null && ally.owner.equals(owner);
    }

    @Nullable
    public static UUID allyOwner(@Nullable Entity entity) {
        Ally ally = entity == null ? null : ALLIES.get(entity.getUUID());
        return ally == null ? null : ally.owner;
    }

    // ---------------------------------------------------------------------
    // Seismic Slam hunger marker (may give hit entities hunger)
    // ---------------------------------------------------------------------

    private static final Map<UUID, Long> SEISMIC_HUNGER = new HashMap<>();

    public static void markSeismicSlam(ServerPlayer player, int ticks) {
        // The window ends at the current game time plus ticks. onDamagePost checks against that
        // end, and onServerTick later prunes the entry.
        SEISMIC_HUNGER.put(player.getUUID(), player.level().getGameTime() + ticks);
    }

    // ---------------------------------------------------------------------
    // Self-explosion guard
    // ---------------------------------------------------------------------

    private static final Set<UUID> SELF_EXPLOSION_GUARD = new HashSet<>();

    public static void guardSelfExplosion(ServerPlayer player, Runnable explosion) {
        // The player is added before the explosion runs and removed in finally, so an exception
        // from the explosion still clears the guard; while present, onIncomingDamage cancels
        // explosion damage to this player.
        SELF_EXPLOSION_GUARD.add(player.getUUID());
        try {
            explosion.run();
        } finally {
            SELF_EXPLOSION_GUARD.remove(player.getUUID());
        }
    }

    // ---------------------------------------------------------------------
    // Shared targeting / hit filters
    // ---------------------------------------------------------------------

    /** A valid target is alive, not a spectator, not the player's ally, and, if a player, harmable and not in creative. */
    public static boolean canHit(ServerPlayer player, @Nullable Entity target) {
        // Also rejects the player itself, and rejects a player target when canHarmPlayer returns
        // false.
        return target != null
                && target != player
                && target.isAlive()
                && !target.isSpectator()
                && !MutantMonstersSupport.isAllyOf(target, player.getUUID())
                && !(target instanceof Player other && (other.isCreative() || !player.canHarmPlayer(other)));
    }

    // ---------------------------------------------------------------------
    // Client-side state application
    // ---------------------------------------------------------------------

    static void applyState(Player player, @Nullable LivingEntity fake, @Nullable MorphState state, CompoundTag data) {
        // This reset runs before the per-type keys below, so one tag can both stop an animation
        // and set fields.
        if (fake instanceof AnimatedEntity animated && data.getBoolean("stopAnim")) {
            animated.setAnimation(EntityAnimation.NONE);
            animated.setAnimationTick(0);
        }
        // Each key is applied only when present, so a tag that carries a single field leaves the
        // fake's other fields unchanged.
        if (fake instanceof MutantZombie zombie) {
            MutantMonstersZombieAccessor access = (MutantMonstersZombieAccessor) (Object) zombie;
            if (data.contains("lives")) access.morph$setRemainingLives(data.getInt("lives"));
            if (data.contains("throwHit")) access.morph$setThrowAttackHit(data.getBoolean("throwHit"));
            if (data.contains("throwFinished")) access.morph$setThrowAttackFinished(data.getBoolean("throwFinished"));
        }
        if (fake instanceof MutantCreeper creeper) {
            MutantMonstersCreeperAccessor access = (MutantMonstersCreeperAccessor) (Object) creeper;
            if (data.contains("jump")) {
                boolean attacking = data.getBoolean("jump");
                access.morph$setJumpAttacking(attacking);
                // Starting a jump attack resets the jump tick to 0 so the jump plays from its
                // beginning; ending it leaves the tick as it is.
                if (attacking) access.morph$setJumpTick(0);
            }
            if (data.contains("charging")) access.morph$setCharging(data.getBoolean("charging"));
        }
        if (fake instanceof MutantEnderman enderman) {
            MutantMonstersEndermanAccessor access = (MutantMonstersEndermanAccessor) (Object) enderman;
            if (data.contains("arm")) access.morph$setActiveArm(data.getInt("arm"));
            if (data.contains("clone")) {
                // Written straight into the synched entity data through the key exposed by the
                // accessor.
                enderman.getEntityData().set(MutantMonstersEndermanAccessor.morph$getCloneKey(), data.getBoolean("clone"));
            }
            if (data.contains("teleport")) {
                // teleport is a block position packed into a long; teleportClear is checked
                // afterwards and clears the position whatever its value, so it wins if both keys
                // are present.
                access.morph$setTeleportPosition(BlockPos.of(data.getLong("teleport")));
            }
            if (data.contains("teleportClear")) access.morph$setTeleportPosition(null);
            // Only an int array is read, and all four slots are always set, with missing entries
            // treated as 0. For example, [5] puts id 5 in slot 0, clears slots 1 to 3, and makes
            // the fake aggressive because one id is above 0.
            if (data.contains("held", Tag.TAG_INT_ARRAY)) {
                int[] held = data.getIntArray("held");
                boolean any = false;
                for (int i = 0; i < 4; i++) {
                    int id = i < held.length ? held[i] : 0;
                    enderman.setHeldBlock(i, id, id > 0 ? 10 : 0);
                    any |= id > 0;
                }
                enderman.setAggressive(any);
            }
        }
    }

    // ---------------------------------------------------------------------
    // Server tick: ally lifecycle + animation auto-stop
    // ---------------------------------------------------------------------

    static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        // auto-stop client animations
        if (!ANIMATION_STOPS.isEmpty()) {
            Iterator<Map.Entry<UUID, Long>> it = ANIMATION_STOPS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
                // Stops for players no longer on the server are discarded without sending
                // anything.
                if (player == null) { it.remove(); continue; }
                // Compared against the player's current level, so a stop is due once that level's
                // time reaches the stored value.
                if (player.level().getGameTime() >= entry.getValue()) {
                    it.remove();
                    stopAnimation(player);
                }
            }
        }

        // decay expired seismic-slam hunger marks
        if (!SEISMIC_HUNGER.isEmpty()) {
            long now = server.overworld().getGameTime();
            // Marks more than 200 ticks past their end, measured in overworld time, are removed.
            // onDamagePost checks the end itself, so this pruning only keeps the map from growing.
            SEISMIC_HUNGER.values().removeIf(stamp -> stamp < now - 200L);
        }

        if (ALLIES.isEmpty()) return;
        Iterator<Map.Entry<UUID, Ally>> it = ALLIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Ally> entry = it.next();
            Entity entity = loadedEntity(server, entry.getKey());
            Ally ally = entry.getValue();
            // An ally that is not loaded keeps its entry until it is loaded again.
            if (entity == null) continue;
            // Dead or removed allies are dropped quietly, without particles or discard.
            if (entity.isRemoved() || !entity.isAlive()) {
                it.remove();
                continue;
            }
            // Expired allies are discarded whether or not their owner is online.
            if (entity.level().getGameTime() >= ally.expiresAt) {
                if (ally.poof && entity.level() instanceof ServerLevel level) {
                    level.sendParticles(ParticleTypes.POOF, entity.getX(), entity.getY() + entity.getBbHeight() / 2.0,
                            entity.getZ(), 12, 0.3, 0.5, 0.3, 0.02);
                    // The entity event is broadcast to clients in the ally's level before the
                    // entity is discarded.
                    level.broadcastEntityEvent(entity, (byte) 0);
                }
                entity.discard();
                it.remove();
                continue;
            }
            // every 10 ticks, allies without a valid target take on whoever the owner is fighting
            if (entity instanceof Mob mob && entity.tickCount % 10 == 0) {
                ServerPlayer owner = server.getPlayerList().getPlayer(ally.owner);
                // With the owner offline, the ally keeps its current target but still expires on
                // schedule.
                if (owner == null) continue;
                LivingEntity current = mob.getTarget();
                // Retargets when there is no target, the target is dead, or the target is the
                // owner or a fellow ally; a null from pickTarget clears the target.
                if (current == null || !current.isAlive() || current == owner || MutantMonstersSupport.isAllyOf(current, ally.owner)) {
                    mob.setTarget(pickTarget(owner));
                }
            }
        }
    }

    @Nullable
    private static Entity loadedEntity(MinecraftServer server, UUID id) {
        // Levels are searched in the order the server returns them and the first match wins; null
        // means the entity is not loaded in any level.
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) return entity;
        }
        return null;
    }

    /** Chooses who an ally should gun for: the owner's own recent victim, else whoever hit the owner. */
    @Nullable
    private static LivingEntity pickTarget(ServerPlayer owner) {
        LivingEntity hurt = owner.getLastHurtMob();
        // Recent means fewer than 200 of the owner's own ticks since it last hurt the mob. For
        // example, a mob hurt at owner tick 1000 stays a candidate through tick 1199. The mob must
        // also be in the owner's level and pass canHit.
        if (hurt != null && owner.tickCount - owner.getLastHurtMobTimestamp() < 200
                && hurt.level() == owner.level() && canHit(owner, hurt)) {
            return hurt;
        }
        LivingEntity attacker = owner.getLastHurtByMob();
        // The owner's attacker has no time window here, only the same-level and canHit checks.
        if (attacker != null && attacker.level() == owner.level() && MutantMonstersSupport.canHit(owner, attacker)) {
            return attacker;
        }
        return null;
    }

    // ---------------------------------------------------------------------
    // Faction enforcement
    // ---------------------------------------------------------------------

    /** Allies never target their owner or the owner's other allies. */
    static void onChangeTarget(LivingChangeTargetEvent event) {
        UUID owner = MutantMonstersSupport.allyOwner(event.getEntity());
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // Mobs that are not allies have no owner and pass through untouched; clearing the new
        // target leaves the ally with none.
        if (owner != null && target != null
                && (owner.equals(target.getUUID()) || MutantMonstersSupport.isAllyOf(target, owner))) {
            event.setNewAboutToBeSetTarget(null);
        }
    }

    /** Owners take nothing from their own guarded explosions, allies don't hurt their owner or each other,
     * and owners don't hurt their allies. */
    static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // Checked first and applies to any explosion-tagged damage while the guard is set, whoever
        // caused it.
        if (SELF_EXPLOSION_GUARD.contains(victim.getUUID())
                && event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            event.setCanceled(true);
            return;
        }
        // getEntity is the causing entity, so a projectile fired by an ally counts as the ally
        // here.
        Entity attacker = event.getSource().getEntity();
        UUID attackerOwner = allyOwner(attacker);
        if (attackerOwner != null
                && (attackerOwner.equals(victim.getUUID()) || isAllyOf(victim, attackerOwner))) {
            event.setCanceled(true);
            return;
        }
        UUID victimOwner = allyOwner(victim);
        // Covers the owner hitting one of their own allies, directly or through anything the owner
        // caused.
        if (victimOwner != null && attacker != null && victimOwner.equals(attacker.getUUID())) {
            event.setCanceled(true);
        }
    }

    /** Seismic wave hits while the slam mark lasts give the victim hunger one time in five. */
    static void onDamagePost(LivingDamageEvent.Post event) {
        // Only seismic wave damage whose causing entity is a server player is considered.
        if (!event.getSource().is(ModRegistry.PLAYER_SEISMIC_WAVE_DAMAGE_TYPE)
                || !(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Long until = SEISMIC_HUNGER.get(player.getUUID());
        // The mark still counts on the tick it ends, since the check is less-than-or-equal.
        // nextInt(5) == 0 gives a 1 in 5 chance per hit. The effect is Hunger II for 160 ticks, as
        // amplifier 1 is level II.
        if (until != null && player.level().getGameTime() <= until && player.getRandom().nextInt(5) == 0) {
            event.getEntity().addEffect(new MobEffectInstance(MobEffects.HUNGER, 160, 1));
        }
    }
}
