/*
 * Lands a short-range bite on one creature: it takes the looked-at target or, failing that, the
 * nearest living entity in a forward arc. The target always gets weakness, and dread when that
 * effect is registered. spawnNativeBite then tries to hand the bite to the bite entity class found
 * by reflection. Only for player targets does the entity's static spawnAt take over the hit. For
 * other targets a bite entity is spawned for show, and applyBiteHit deals the damage, knockback
 * and sound here, with particles added after it. The helpers at the end find fields and methods by
 * walking up the class hierarchy.
 */
package com.eltelio.morph.neoforge.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntarchyNightmareBiteAbility extends BridgeAbility<AntarchyNightmareBiteAbility> {
    private static final String NIGHTMARE_BITE_ID = "antarchy:nightmare_bite";
    private static final String NIGHTMARE_BITE_CLASS = "com.eltelio.antarchy.content.entity.nightmare.NightmareBiteEntity";
    private static final String DREAD_EFFECT_ID = "antarchy:dread";
    private static final String NIGHTMARE_BITE_SOUND_ID = "antarchy:nightmare_bite";

    /**
     * Tuning values stay null until set or defaulted in addHooks; durations are in ticks.
     */
    public Double range;
    public Double damage;
    public Integer dreadTicks;
    public Integer weaknessTicks;

    public AntarchyNightmareBiteAbility() {
        this.type = "abilityAntarchyNightmareBite";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 34;
        if (this.range == null) this.range = 5.0D;
        if (this.damage == null) this.damage = 7.0D;
        if (this.dreadTicks == null) this.dreadTicks = 160;
        if (this.weaknessTicks == null) this.weaknessTicks = 100;
        if (this.animControllerName == null) this.animControllerName = "special_controller";
        if (this.animName == null) this.animName = "attack";
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        // The look target is tried first; the forward-arc search only runs when nothing is in the
        // line of sight.
        LivingEntity target = this.getLookTarget(player, this.range, 1.4D);
        if (target == null) {
            target = this.getNearestForwardTarget(serverLevel, player);
        }
        if (target == null) {
            return false;
        }

        // Effects come before the bite so they land whichever path then handles the damage.
        this.applyDreadEffects(target);
        // True only when spawnAt was invoked for a player target. A spawned non-player bite still
        // returns false, so damage is applied here in that case too.
        boolean nativeBiteHandlesHit = this.spawnNativeBite(serverLevel, target);
        if (!nativeBiteHandlesHit) {
            this.applyBiteHit(player, target);
            // Particles are drawn at 0.65 of the target's height and only on this fallback path.
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, target.getX(), target.getY(0.65D), target.getZ(), 10, 0.24D, 0.22D, 0.24D, 0.01D);
        }
        return true;
    }

    private LivingEntity getNearestForwardTarget(ServerLevel level, ServerPlayer player) {
        // The view is flattened to horizontal; when looking almost straight up or down it has next
        // to no length, so +Z is used as the forward direction.
        Vec3 forward = player.getViewVector(1.0F).multiply(1.0D, 0.0D, 1.0D);
        if (forward.lengthSqr() < 0.0001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }
        forward = forward.normalize();

        // The box is range wide on each horizontal side but only 2 blocks vertically; the distance
        // check below trims its corners to a circle of radius range.
        AABB area = player.getBoundingBox().inflate(this.range, 2.0D, this.range);
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (LivingEntity candidate : level.getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity != player && entity.isAlive()
        )) {
            Vec3 toCandidate = candidate.position().subtract(player.position()).multiply(1.0D, 0.0D, 1.0D);
            double distanceSqr = toCandidate.lengthSqr();
            // Candidates standing almost exactly over the player (under 0.01 squared horizontally)
            // are skipped, since they have no direction to compare.
            if (distanceSqr > this.range * this.range || distanceSqr < 0.0001D) {
                continue;
            }
            // A dot product of at least 0.25 keeps candidates within about 75.5 degrees of
            // forward; one directly to the side (dot 0) is rejected.
            if (toCandidate.normalize().dot(forward) < 0.25D) {
                continue;
            }
            // The closest by squared horizontal distance wins, and on a tie the earlier candidate
            // stays.
            if (distanceSqr < bestScore) {
                best = candidate;
                bestScore = distanceSqr;
            }
        }
        return best;
    }

    private void applyDreadEffects(LivingEntity target) {
        // Dread is added only when the id exists in the effect registry; weakness is always added,
        // and both use amplifier 0, the first level.
        BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(DREAD_EFFECT_ID))
                .ifPresent(effect -> target.addEffect(new MobEffectInstance(effect, this.dreadTicks, 0)));
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, this.weaknessTicks, 0));
    }

    private boolean spawnNativeBite(ServerLevel level, LivingEntity target) {
        try {
            Class<?> biteClass = Class.forName(NIGHTMARE_BITE_CLASS);
            if (target instanceof Player playerTarget) {
                // For players the static spawnAt(ServerLevel, Player, boolean) is called with
                // false, and that call is taken to cover the whole hit.
                Method spawnAt = biteClass.getMethod("spawnAt", ServerLevel.class, Player.class, boolean.class);
                spawnAt.invoke(null, level, playerTarget, false);
                return true;
            }

            Object entityType = this.resolveEntityType(NIGHTMARE_BITE_ID).orElse(null);
            if (entityType == null) {
                return false;
            }
            // Non-player targets get a bite built from the (EntityType, Level) constructor; its
            // fields and methods are then set by name, so a renamed member throws and lands in the
            // catch below.
            Object bite = biteClass.getConstructor(EntityType.class, Level.class).newInstance(entityType, level);
            this.setField(bite, "targetId", target.getUUID());
            // approachSide is set at random to 1 or -1.
            this.setField(bite, "approachSide", target.getRandom().nextBoolean() ? 1 : -1);
            this.invoke(bite, "setPhaseTwo", boolean.class, false);
            this.invoke(bite, "updateTrackingPosition", LivingEntity.class, double.class, target, 0.0D);
            this.addFreshEntity(level, bite);
            // Returns false even after a successful spawn, because this entity does not deal the
            // hit for non-player targets.
            return false;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // Any reflection or linkage failure falls back to the direct hit in use.
            return false;
        }
    }

    private void applyBiteHit(ServerPlayer player, LivingEntity target) {
        // This is a full 3D distance check, so a target found by the forward search (2 blocks of
        // vertical reach) can still be out of range here; with range 5 the limit is 25 squared.
        if (target.distanceToSqr(player) > this.range * this.range) {
            return;
        }

        target.hurt(player.damageSources().magic(), this.damage.floatValue());

        // Knockback points horizontally away from the player, falling back to the flattened view
        // when the two stand in the same spot; when that is zero too, no push is given. The push
        // is 0.85 out and 0.25 up.
        Vec3 push = target.position().subtract(player.position()).multiply(1.0D, 0.0D, 1.0D);
        if (push.lengthSqr() < 0.0001D) {
            push = player.getViewVector(1.0F).multiply(1.0D, 0.0D, 1.0D);
        }
        if (push.lengthSqr() > 0.0001D) {
            Vec3 normalized = push.normalize();
            target.push(normalized.x * 0.85D, 0.25D, normalized.z * 0.85D);
            // hurtMarked makes the server send the changed velocity to clients.
            target.hurtMarked = true;
        }

        SoundEvent sound = this.resolveSound(NIGHTMARE_BITE_SOUND_ID);
        if (sound != null) {
            player.level().playSound(
                    null,
                    target.getX(),
                    target.getY(),
                    target.getZ(),
                    sound,
                    SoundSource.PLAYERS,
                    1.0F,
                    0.72F + player.getRandom().nextFloat() * 0.08F
            );
        }
    }

    private void setField(Object owner, String fieldName, Object value) throws ReflectiveOperationException {
        // The field may be private or declared on a superclass, because findField searches the
        // whole hierarchy.
        Field field = this.findField(owner.getClass(), fieldName);
        field.set(owner, value);
    }

    private void invoke(Object owner, String methodName, Class<?> parameterType, Object arg) throws ReflectiveOperationException {
        Method method = this.findMethod(owner.getClass(), methodName, parameterType);
        method.invoke(owner, arg);
    }

    private void invoke(Object owner, String methodName, Class<?> firstType, Class<?> secondType, Object firstArg, Object secondArg) throws ReflectiveOperationException {
        Method method = this.findMethod(owner.getClass(), methodName, firstType, secondType);
        method.invoke(owner, firstArg, secondArg);
    }

    /**
     * getDeclaredField is tried on each class from the runtime class upward, so private and
     * inherited fields are both found; the found field is made accessible. NoSuchFieldException
     * with the name is thrown only when no class in the chain declares it.
     */
    private Field findField(Class<?> owner, String name) throws NoSuchFieldException {
        Class<?> current = owner;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Parameter types must match exactly, so a primitive parameter needs boolean.class or
     * double.class, not the boxed class; the search walks superclasses like findField.
     */
    private Method findMethod(Class<?> owner, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> current = owner;
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Override
    public AntarchyNightmareBiteAbility copy() {
        AntarchyNightmareBiteAbility ability = new AntarchyNightmareBiteAbility();
        this.copyBridgeFieldsTo(ability);
        ability.range = this.range;
        ability.damage = this.damage;
        ability.dreadTicks = this.dreadTicks;
        ability.weaknessTicks = this.weaknessTicks;
        return ability;
    }
}
