/*
 * Teleports the player to the point they are looking at, up to distance blocks away, and can mark
 * both ends with a spawned entity, an animation and a sound. onAction casts a ray from the eyes
 * and, when it hits a block, uses the centre of the free cell in front of the struck face; that
 * point goes to randomTeleport. Entry effects run before the attempt, while exit effects, the
 * sound and the cooldown run only when it succeeds. spawnPortalVisual is the helper shared by both
 * ends.
 */
package com.eltelio.morph.api.mob.trait.ability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PortalTeleportAbility extends Ability<PortalTeleportAbility> {

    /**
     * Registry id of the entity spawned at each end; when it is unset, no visual is spawned.
     */
    public String portalEntityId;
    public Double distance;
    public String animControllerName;
    public String enterAnimName;
    public String exitAnimName;
    public String soundEventId;

    public PortalTeleportAbility() {
        this.type = "abilityPortalTeleport";
    }

    @Override
    public void addHooks() {
        if (distance == null) distance = 24.0;
        if (cooldown == null) cooldown = 300;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {}

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(player instanceof ServerPlayer) || !(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (isOnCooldown()) {
            sendCooldownMessage();
            return;
        }

        // Taken before teleporting, since the player's position changes afterwards.
        Vec3 entryPos = player.position();

        Vec3 eyePos = player.getEyePosition(1.0f);
        Vec3 lookVec = player.getViewVector(1.0f);
        Vec3 targetVec = eyePos.add(lookVec.x * distance, lookVec.y * distance, lookVec.z * distance);
        
        // The ray stops at block collision shapes and passes through fluids; the player is given
        // as the entity for the ray context.
        ClipContext context = new ClipContext(eyePos, targetVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        HitResult hitResult = player.level().clip(context);
        
        // A miss gives the far end of the ray, so looking at open air teleports the full distance.
        double targetX = hitResult.getLocation().x;
        double targetY = hitResult.getLocation().y;
        double targetZ = hitResult.getLocation().z;
        
        if (hitResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // Stepping one block out of the struck face gives the cell beside it: hitting the top
            // of a block at (10, 64, 5) gives (10, 65, 5), and the target becomes (10.5, 65, 5.5),
            // the bottom centre of that cell.
            BlockPos pos = blockHit.getBlockPos().relative(blockHit.getDirection());
            targetX = pos.getX() + 0.5;
            targetY = pos.getY();
            targetZ = pos.getZ() + 0.5;
        }

        // The entry visual and animation happen even if the teleport then fails.
        spawnPortalVisual(serverLevel, entryPos);

        if (enterAnimName != null) {
            triggerAnimation(animControllerName == null ? "special_controller" : animControllerName, enterAnimName);
        }

        // randomTeleport searches downward from the point for ground and returns false when the
        // player cannot fit there; passing true asks it to broadcast the teleport effect.
        boolean success = player.randomTeleport(targetX, targetY, targetZ, true);
        if (success) {
            // The exit visual uses the actual landing position, which can be lower than targetY.
            spawnPortalVisual(serverLevel, player.position());

            if (exitAnimName != null) {
                triggerAnimation(animControllerName == null ? "special_controller" : animControllerName, exitAnimName);
            }

            SoundEvent sound = soundEventId != null ?
                    BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundEventId)).orElse(null)
                    : null;
            if (sound == null) {
                sound = SoundEvents.ENDERMAN_TELEPORT;
            }
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);

            // A failed attempt starts no cooldown, so the player can try again at once.
            startCooldown();
        }
    }

    /**
     * Spawns one entity of type portalEntityId at pos, and returns without doing anything if the
     * id is unset or unregistered or the type cannot be created.
     */
    private void spawnPortalVisual(ServerLevel serverLevel, Vec3 pos) {
        if (portalEntityId == null) {
            return;
        }

        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(portalEntityId)).orElse(null);
        if (entityType == null) {
            return;
        }

        Entity portal = entityType.create(serverLevel);
        if (portal == null) {
            return;
        }

        portal.setPos(pos.x, pos.y, pos.z);
        serverLevel.addFreshEntity(portal);
    }

    @Override
    public PortalTeleportAbility copy() {
        PortalTeleportAbility ability = new PortalTeleportAbility();
        ability.portalEntityId = this.portalEntityId;
        ability.distance = this.distance;
        ability.cooldown = this.cooldown;
        ability.animControllerName = this.animControllerName;
        ability.enterAnimName = this.enterAnimName;
        ability.exitAnimName = this.exitAnimName;
        ability.soundEventId = this.soundEventId;
        ability.slot = this.slot;
        return ability;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
