/*
 * Summons manticores on key press, on the server only, when off cooldown. It looks up the
 * antarchy:manticore entity type and counts live manticores in the level that are allied to the
 * player and report themselves as player-summoned. It then spawns enough to reach summonLimit,
 * capped at count, spaced evenly on a circle. The summoned marker is written and read by
 * reflection, so a mob class without those methods stays unmarked and uncounted. The animation and
 * cooldown happen only if at least one mob was added.
 */
package com.eltelio.morph.api.mob.trait.ability;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Spawns up to {@link #count} manticores in a ring around the player, keeping the number of live,
 * allied, player-summoned manticores in the level at most {@link #summonLimit}.
 */
public class AntarchyManticoreSummonAbility extends Ability<AntarchyManticoreSummonAbility> {
    public Integer count;
    public Integer summonLimit;
    public Double spawnRadius;
    public String animControllerName;
    public String animName;

    public AntarchyManticoreSummonAbility() {
        this.type = "abilityAntarchyManticoreSummon";
    }

    @Override
    public void addHooks() {
        if (this.count == null) {
            this.count = 2;
        }
        if (this.summonLimit == null) {
            this.summonLimit = 3;
        }
        if (this.spawnRadius == null) {
            this.spawnRadius = 3.0;
        }
        if (this.cooldown == null) {
            this.cooldown = 300;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
    }

    @Override
    public void onAction(boolean keyDown) {
        if (!keyDown || !(this.player instanceof ServerPlayer serverPlayer) || !(this.player.level() instanceof ServerLevel level)) {
            return;
        }

        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // If no entity type is registered under that id, the ability does nothing and starts no
        // cooldown.
        EntityType<?> manticoreType = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse("antarchy:manticore")).orElse(null);
        if (manticoreType == null) {
            return;
        }

        int currentOwned = this.countPlayerSummons(level, manticoreType, serverPlayer);
        // Example: with count 2 and limit 3, owning 2 gives min(2, 1) = 1; owning 4 gives max(0,
        // -1) = 0, so the method returns with no cooldown.
        int toSpawn = Math.min(this.count, Math.max(0, this.summonLimit - currentOwned));
        if (toSpawn <= 0) {
            return;
        }

        int spawned = 0;
        for (int i = 0; i < toSpawn; i++) {
            Entity entity = manticoreType.create(level);
            // A created entity that is null or not a Mob is skipped, but its angle slot stays
            // empty because angles are divided by toSpawn.
            if (!(entity instanceof Mob mob)) {
                continue;
            }

            // Example: toSpawn 2 gives angles 0 and π, on opposite sides at spawnRadius; toSpawn 3
            // spaces them 120 degrees apart.
            double offsetAngle = (Math.PI * 2.0 * i) / toSpawn;
            double x = serverPlayer.getX() + Math.cos(offsetAngle) * this.spawnRadius;
            double z = serverPlayer.getZ() + Math.sin(offsetAngle) * this.spawnRadius;

            mob.moveTo(x, serverPlayer.getY(), z, serverPlayer.getYRot(), 0.0F);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
            // Marking happens before addFreshEntity, so the mob counts toward the limit on the
            // next use.
            markPlayerSummoned(mob, serverPlayer.getUUID());

            if (level.addFreshEntity(mob)) {
                spawned++;
            }
        }

        // If nothing was added, the cooldown is not started and the ability stays usable; the
        // controller defaults to "body_action".
        if (spawned > 0) {
            if (this.animName != null) {
                this.triggerAnimation(this.animControllerName == null ? "body_action" : this.animControllerName, this.animName);
            }
            this.startCooldown();
        }
    }

    private int countPlayerSummons(ServerLevel level, EntityType<?> manticoreType, ServerPlayer owner) {
        // Scans every entity in the level. Ownership is judged by alliance, not by the stored
        // UUID, so manticores summoned by another player allied to the owner also count.
        int count = 0;
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob && mob.isAlive() && mob.getType() == manticoreType && mob.isAlliedTo(owner) && isPlayerSummoned(mob)) {
                count++;
            }
        }
        return count;
    }

    private void markPlayerSummoned(Mob mob, UUID ownerUuid) {
        invokeUuidMethod(mob, "markPlayerSummoned", ownerUuid);
    }

    private boolean isPlayerSummoned(Mob mob) {
        // A missing method, a thrown exception or a non-Boolean result all read as false.
        try {
            Method isPlayerSummoned = mob.getClass().getMethod("isPlayerSummoned");
            return Boolean.TRUE.equals(isPlayerSummoned.invoke(mob));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private void invokeUuidMethod(Mob mob, String methodName, UUID value) {
        try {
            // Needs a public method with this exact name and one UUID parameter; any failure is
            // ignored.
            Method method = mob.getClass().getMethod(methodName, UUID.class);
            method.invoke(mob, value);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // The mob has no such method; leave it unmarked.
        }
    }

    @Override
    public AntarchyManticoreSummonAbility copy() {
        AntarchyManticoreSummonAbility ability = new AntarchyManticoreSummonAbility();
        ability.count = this.count;
        ability.summonLimit = this.summonLimit;
        ability.spawnRadius = this.spawnRadius;
        ability.animControllerName = this.animControllerName;
        ability.animName = this.animName;
        ability.cooldown = this.cooldown;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
