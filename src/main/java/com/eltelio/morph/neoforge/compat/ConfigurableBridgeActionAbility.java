/*
 * Runs a data-configured ability: on each use it drives the disguise entity's own state by
 * reflection, pushes the player, hits living entities in a box or a forward line, summons entities
 * and can end with an explosion. `addHooks` fills every numeric and flag setting that `use` and
 * its helpers unbox with a default, so only the ids and method lists stay nullable. `use` always
 * runs the steps in the same order: native state, self motion, area action, summons, explosion.
 * Native calls are made on the server instance first and then mirrored to clients as a list of
 * sync ops.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ConfigurableBridgeActionAbility extends BridgeAbility<ConfigurableBridgeActionAbility> {
    /**
     * Native calls run only when the disguise instance's runtime class name equals this exactly,
     * as returned by `Class.getName`.
     */
    public String nativeClassName;
    /**
     * Names a field found up the class hierarchy; it is read with `get(null)`, so only a static
     * field yields a value to pass to `setAnimation`.
     */
    public String animationFieldName;
    public String triggerControllerName;
    public String triggerAnimName;
    public List<String> trueBooleanMethods;
    public List<String> falseBooleanMethods;
    public List<String> noArgMethods;
    /**
     * Each entry calls a method taking a primitive `int`; calls happen in the map's own iteration
     * order.
     */
    public Map<String, Integer> intMethods;

    /**
     * Used as the area half-size, as the width added around a line attack, and as a look-target
     * search argument for summons.
     */
    public Double radius;
    public Double range;
    public Double damage;
    public Double knockback;
    public Double pullStrength;
    /**
     * Scaled by 20 before use, so a value of 3 gives at least 60 fire ticks.
     */
    public Integer fireTicks;
    public String effectId;
    public Integer effectDuration;
    public Integer effectAmplifier;
    public String summonEntityId;
    public Integer summonCount;
    public Double summonRadius;
    public Boolean lineAttack;

    public Boolean selfMotion;
    public Double selfMotionUp;
    public Double selfMotionForward;

    public Boolean explode;
    public Double explosionRadius;

    public ConfigurableBridgeActionAbility() {
        type = "abilityConfigurableBridgeAction";
    }

    @Override
    public void addHooks() {
        // Defaults are set before `super.addHooks()` so later arithmetic can unbox without null
        // checks; `fireTicks`, `effectId`, `summonEntityId` and the native names stay null until
        // checked at their use.
        if (cooldown == null) cooldown = 80;
        if (radius == null) radius = 3.0D;
        if (range == null) range = 12.0D;
        if (damage == null) damage = 0.0D;
        if (knockback == null) knockback = 0.0D;
        if (pullStrength == null) pullStrength = 0.0D;
        if (effectDuration == null) effectDuration = 100;
        if (effectAmplifier == null) effectAmplifier = 0;
        if (summonCount == null) summonCount = 0;
        if (summonRadius == null) summonRadius = 3.0D;
        if (lineAttack == null) lineAttack = false;
        if (selfMotion == null) selfMotion = false;
        if (selfMotionUp == null) selfMotionUp = 0.0D;
        if (selfMotionForward == null) selfMotionForward = 0.0D;
        if (explode == null) explode = false;
        if (explosionRadius == null) explosionRadius = 0.0D;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Off a server level the ability does nothing and reports no use.
        if (!(player.level() instanceof ServerLevel level)) return false;
        invokeNativeState(player);
        applySelfMotion(player);
        applyAction(level, player);
        summonEntities(level, player);
        // Needs both the flag and a positive radius; the blast is centred on the player's feet
        // with the player as its source.
        if (Boolean.TRUE.equals(explode) && explosionRadius > 0.0D) {
            level.explode(player, player.getX(), player.getY(), player.getZ(), explosionRadius.floatValue(), Level.ExplosionInteraction.MOB);
        }
        // Counts as a use even if no target was found or nothing was summoned.
        return true;
    }

    private void invokeNativeState(ServerPlayer player) {
        // All native steps are skipped unless the disguise instance exists and matches the
        // configured class.
        if (livingInstance == null || nativeClassName == null || !livingInstance.getClass().getName().equals(nativeClassName)) return;
        setNativeAnimation();
        triggerNativeAnimation();
        invokeBooleanMethods(trueBooleanMethods, true);
        invokeBooleanMethods(falseBooleanMethods, false);
        invokeNoArgMethods();
        invokeIntMethods();
        // Clients get the ops even if a reflective call failed on the server, since failures are
        // swallowed above.
        syncNativeStateToClients(player);
    }

    private void triggerNativeAnimation() {
        // Both names are needed to trigger a controller animation.
        if (triggerControllerName == null || triggerAnimName == null) return;
        triggerAnimation(triggerControllerName, triggerAnimName);
    }

    private void syncNativeStateToClients(ServerPlayer player) {
        List<PacketSyncNativeAbilityState.Op> syncOps = new ArrayList<>();
        // Ops follow the same order as the server-side calls; the triggered animation is not part
        // of this list.
        if (animationFieldName != null) syncOps.add(PacketSyncNativeAbilityState.Op.nativeAnimField(animationFieldName));
        if (trueBooleanMethods != null) {
            for (String methodName : trueBooleanMethods) syncOps.add(PacketSyncNativeAbilityState.Op.methodBoolean(methodName, true));
        }
        if (falseBooleanMethods != null) {
            for (String methodName : falseBooleanMethods) syncOps.add(PacketSyncNativeAbilityState.Op.methodBoolean(methodName, false));
        }
        if (noArgMethods != null) {
            for (String methodName : noArgMethods) syncOps.add(PacketSyncNativeAbilityState.Op.methodNoArg(methodName));
        }
        if (intMethods != null) {
            for (Map.Entry<String, Integer> entry : intMethods.entrySet()) syncOps.add(PacketSyncNativeAbilityState.Op.methodInt(entry.getKey(), entry.getValue()));
        }
        // No packet is sent when nothing is configured.
        if (!syncOps.isEmpty()) syncNativeState(player, syncOps.toArray(new PacketSyncNativeAbilityState.Op[0]));
    }

    private void setNativeAnimation() {
        if (animationFieldName == null) return;
        try {
            // An instance field makes `get(null)` throw, which the catch below swallows, leaving
            // the animation unset.
            Field field = findField(livingInstance.getClass(), animationFieldName);
            Object animation = field.get(null);
            // `getMethods` lists only public methods, inherited ones included; the first
            // one-argument `setAnimation` whose parameter type accepts the value is used, and a
            // null value matches none.
            for (Method method : livingInstance.getClass().getMethods()) {
                if (!method.getName().equals("setAnimation") || method.getParameterCount() != 1) continue;
                if (method.getParameterTypes()[0].isInstance(animation)) {
                    method.invoke(livingInstance, animation);
                    return;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * Each name is looked up with an exact primitive `boolean` parameter, so a method taking
     * `Boolean` is not found.
     */
    private void invokeBooleanMethods(List<String> methods, boolean value) {
        if (methods == null) return;
        for (String methodName : methods) {
            // Each call has its own try so one missing or failing method does not stop the rest.
            try {
                Method method = findMethod(livingInstance.getClass(), methodName, boolean.class);
                method.invoke(livingInstance, value);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    private void invokeNoArgMethods() {
        if (noArgMethods == null) return;
        for (String methodName : noArgMethods) {
            try {
                Method method = findMethod(livingInstance.getClass(), methodName);
                method.invoke(livingInstance);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    private void invokeIntMethods() {
        if (intMethods == null) return;
        for (Map.Entry<String, Integer> entry : intMethods.entrySet()) {
            try {
                // The lookup needs an exact `int` parameter; the boxed map value is unboxed by
                // `invoke`.
                Method method = findMethod(livingInstance.getClass(), entry.getKey(), int.class);
                method.invoke(livingInstance, entry.getValue());
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    private void applySelfMotion(ServerPlayer player) {
        if (!Boolean.TRUE.equals(selfMotion)) return;
        // Adds to the current velocity, e.g. looking along +Z with forward 1.5 and up 0.5 adds (0,
        // 0.5, 1.5).
        Vec3 motion = player.getViewVector(1.0F).scale(selfMotionForward).add(0.0D, selfMotionUp, 0.0D);
        player.setDeltaMovement(player.getDeltaMovement().add(motion));
        // `hurtMarked` makes the server send the changed velocity to the player's client; clearing
        // fall distance keeps the launch from adding to fall damage.
        player.hurtMarked = true;
        player.fallDistance = 0.0F;
    }

    /**
     * Walks from the owner up through each superclass so private and inherited fields are found;
     * it throws only after the top of the hierarchy has no match.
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
     * Parameter types must match exactly; the search climbs superclasses like `findField`, and the
     * thrown exception carries only the name.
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

    private void applyAction(ServerLevel level, ServerPlayer player) {
        // A line attack stretches the player's box along the look vector by `range` and then
        // widens it by `radius`, e.g. 12 forward plus 3 on every side; otherwise the box is the
        // player's box grown by `radius` on all three axes.
        AABB box = Boolean.TRUE.equals(lineAttack)
                ? player.getBoundingBox().expandTowards(player.getViewVector(1.0F).scale(range)).inflate(radius)
                : player.getBoundingBox().inflate(radius.doubleValue(), radius.doubleValue(), radius.doubleValue());

        // Only living, alive entities other than the player are collected.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box, entity -> entity.isAlive() && entity != player)) {
            // The widened line box also reaches `radius` behind the player, so targets outside the
            // forward cone are dropped.
            if (Boolean.TRUE.equals(lineAttack) && !isInFront(player, target)) continue;
            applyTargetEffects(level, player, target);
        }
    }

    private boolean isInFront(ServerPlayer player, LivingEntity target) {
        Vec3 toTarget = target.position().subtract(player.position()).normalize();
        Vec3 look = player.getViewVector(1.0F).normalize();
        // A dot product above 0.35 between unit vectors keeps targets within about 69.5 degrees of
        // the look direction; a target at the player's exact position gives a zero vector and
        // fails.
        return look.dot(toTarget) > 0.35D;
    }

    private void applyTargetEffects(ServerLevel level, ServerPlayer player, LivingEntity target) {
        // Damage counts as a mob attack credited to the player.
        if (damage > 0.0D) target.hurt(level.damageSources().source(DamageTypes.MOB_ATTACK, player), damage.floatValue());
        if (effectId != null) {
            // An id that is not in the effect registry adds no effect.
            BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(effectId))
                    .ifPresent(effect -> target.addEffect(new MobEffectInstance(effect, effectDuration, effectAmplifier)));
        }
        // `max` keeps a longer burn already on the target.
        if (fireTicks != null && fireTicks > 0) target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), fireTicks * 20));
        // A target at the player's exact position gives a zero vector, so knockback then only
        // lifts it.
        Vec3 away = target.position().subtract(player.position()).normalize();
        if (knockback > 0.0D) {
            // Vertical lift is fixed at 0.25; knockback and pull may both apply and their pushes
            // add up.
            target.push(away.x * knockback, 0.25D, away.z * knockback);
            target.hurtMarked = true;
        }
        if (pullStrength > 0.0D) {
            Vec3 toPlayer = player.position().subtract(target.position()).normalize();
            target.push(toPlayer.x * pullStrength, 0.15D, toPlayer.z * pullStrength);
            target.hurtMarked = true;
        }
    }

    private void summonEntities(ServerLevel level, ServerPlayer player) {
        // `summonCount` defaults to 0, so nothing spawns unless a count is configured.
        if (summonEntityId == null || summonCount <= 0) return;
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(summonEntityId));
        if (type.isEmpty()) return;
        for (int i = 0; i < summonCount; i++) {
            Entity entity = type.get().create(level);
            // A type whose `create` returns null is skipped without spawning.
            if (entity == null) continue;
            double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
            // Distance falls in [1, 1 + summonRadius), e.g. 1 to 4 blocks for a radius of 3,
            // always at the player's Y level.
            double distance = 1.0D + player.getRandom().nextDouble() * summonRadius;
            entity.moveTo(player.getX() + Math.cos(angle) * distance, player.getY(), player.getZ() + Math.sin(angle) * distance, player.getYRot(), 0.0F);
            if (entity instanceof Mob mob) {
                // The spawn is finalized as a summon before the look target is looked up again for
                // each mob.
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
                LivingEntity target = getLookTarget(player, range, radius);
                if (target != null) mob.setTarget(target);
            }
            // The entity joins the world only after it has been placed and set up.
            level.addFreshEntity(entity);
        }
    }

    @Override
    protected void playConfiguredSound(ServerPlayer player) {
        // Plays nothing unless a sound id is configured.
        if (soundEventId == null) return;
        super.playConfiguredSound(player);
    }

    @Override
    public ConfigurableBridgeActionAbility copy() {
        // Field values are assigned directly, so the method lists and the int map are shared with
        // the copy by reference.
        ConfigurableBridgeActionAbility ability = new ConfigurableBridgeActionAbility();
        copyBridgeFieldsTo(ability);
        ability.type = type;
        ability.nativeClassName = nativeClassName;
        ability.animationFieldName = animationFieldName;
        ability.triggerControllerName = triggerControllerName;
        ability.triggerAnimName = triggerAnimName;
        ability.trueBooleanMethods = trueBooleanMethods;
        ability.falseBooleanMethods = falseBooleanMethods;
        ability.noArgMethods = noArgMethods;
        ability.intMethods = intMethods;
        ability.radius = radius;
        ability.range = range;
        ability.damage = damage;
        ability.knockback = knockback;
        ability.pullStrength = pullStrength;
        ability.fireTicks = fireTicks;
        ability.effectId = effectId;
        ability.effectDuration = effectDuration;
        ability.effectAmplifier = effectAmplifier;
        ability.summonEntityId = summonEntityId;
        ability.summonCount = summonCount;
        ability.summonRadius = summonRadius;
        ability.lineAttack = lineAttack;
        ability.selfMotion = selfMotion;
        ability.selfMotionUp = selfMotionUp;
        ability.selfMotionForward = selfMotionForward;
        ability.explode = explode;
        ability.explosionRadius = explosionRadius;
        return ability;
    }
}
