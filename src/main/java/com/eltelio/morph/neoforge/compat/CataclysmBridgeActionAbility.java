/*
 * Runs a configurable melee or area attack for morphs of Cataclysm mobs: it starts the native
 * mob's animation by reflection, can launch the player, then damages, debuffs, ignites and knocks
 * back targets. use runs these three steps in order, and the native state changes are sent to
 * clients as sync ops mirroring the server-side calls. Every tuning value comes from the public
 * fields, with defaults filled in by addHooks, and copy must carry each of them over.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CataclysmBridgeActionAbility extends BridgeAbility<CataclysmBridgeActionAbility> {
    public String nativeClassName;
    public String animationFieldName;
    public String animationStateName;

    public Integer attackState;
    public Double radius;
    public Double range;
    public Double damage;
    public Double knockback;
    public Boolean lineAttack;
    public Boolean selfMotion;
    public Double selfMotionForward;
    public Double selfMotionUp;
    public String effectId;
    public Integer effectDuration;
    public Integer effectAmplifier;
    public Integer fireTicks;

    public CataclysmBridgeActionAbility() {
        this.type = "abilityCataclysmAction";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            // These defaults apply before the base class's, so the base 40-tick cooldown fallback
            // never applies here. effectId, fireTicks and the native animation fields have no
            // defaults, and null turns those features off.
            this.cooldown = 70;
        }
        if (this.radius == null) {
            this.radius = 3D;
        }
        if (this.range == null) {
            this.range = 8D;
        }
        if (this.damage == null) {
            this.damage = 6D;
        }
        if (this.knockback == null) {
            this.knockback = 0.5D;
        }
        if (this.lineAttack == null) {
            this.lineAttack = false;
        }
        if (this.selfMotion == null) {
            this.selfMotion = false;
        }
        if (this.selfMotionForward == null) {
            this.selfMotionForward = 0D;
        }
        if (this.selfMotionUp == null) {
            this.selfMotionUp = 0D;
        }
        if (this.effectDuration == null) {
            this.effectDuration = 100;
        }
        if (this.effectAmplifier == null) {
            this.effectAmplifier = 0;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // On a non-server level it returns false, so the base class skips animation, sound and
        // cooldown.
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        this.invokeNativeAnimation(player);
        this.applySelfMotion(player);
        this.applyTargets(serverLevel, player);
        return true;
    }

    private void invokeNativeAnimation(ServerPlayer player) {
        // The native steps run only when the live morph entity's class name equals nativeClassName
        // exactly; a subclass of that class does not match.
        if (this.livingInstance == null || this.nativeClassName == null || !this.livingInstance.getClass().getName().equals(this.nativeClassName)) {
            return;
        }

        this.setNativeAnimation(this.livingInstance, this.animationFieldName);
        if (this.attackState != null) {
            this.invokeNativeMethod(this.livingInstance, "setAttackState", new Class<?>[]{int.class}, this.attackState);
        }

        if (this.animationStateName != null) {
            Object state = this.invokeNativeMethod(this.livingInstance, "getAnimationState", new Class<?>[]{String.class}, this.animationStateName);
            // The state's start call receives the player's tickCount, and the same tick is sent to
            // clients below so both sides start from one tick.
            this.startAnimationState(state, player.tickCount);
        }

        // Ops are built from the configured fields, not from whether the reflective calls above
        // worked, so clients receive them even when the server-side call failed.
        List<PacketSyncNativeAbilityState.Op> syncOps = new ArrayList<>();
        if (this.animationFieldName != null) {
            syncOps.add(PacketSyncNativeAbilityState.Op.nativeAnimField(this.animationFieldName));
        }
        if (this.attackState != null) {
            syncOps.add(PacketSyncNativeAbilityState.Op.methodInt("setAttackState", this.attackState));
        }
        if (this.animationStateName != null) {
            syncOps.add(PacketSyncNativeAbilityState.Op.nativeAnimationStateStart(this.animationStateName, player.tickCount));
        }
        if (!syncOps.isEmpty()) {
            this.syncNativeState(player, syncOps.toArray(new PacketSyncNativeAbilityState.Op[0]));
        }
    }

    private void startAnimationState(Object state, int tick) {
        if (state == null) {
            return;
        }

        try {
            // getMethod finds only a public start(int), inherited ones included.
            Method method = state.getClass().getMethod("start", int.class);
            method.invoke(state, tick);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private void applySelfMotion(ServerPlayer player) {
        if (!Boolean.TRUE.equals(this.selfMotion)) {
            return;
        }

        // Forward push follows the full look vector, pitch included, so looking down sends the
        // player partly downward; selfMotionUp is added on top. With forward 1.5 and up 0.4
        // looking level north, the velocity gains (0, 0.4, -1.5).
        Vec3 motion = player.getViewVector(1.0F).scale(this.selfMotionForward).add(0D, this.selfMotionUp, 0D);
        player.setDeltaMovement(player.getDeltaMovement().add(motion));
        // hurtMarked makes the server send the new velocity to the client. Resetting fallDistance
        // avoids fall damage from the launch.
        player.hurtMarked = true;
        player.fallDistance = 0F;
    }

    private void applyTargets(ServerLevel level, ServerPlayer player) {
        // A line attack uses the player's box swept range blocks along the look direction and
        // grown by radius; otherwise the area is a cube of radius blocks around the player,
        // corners included.
        AABB area = Boolean.TRUE.equals(this.lineAttack)
                ? player.getBoundingBox().expandTowards(player.getViewVector(1.0F).scale(this.range)).inflate(this.radius)
                : player.getBoundingBox().inflate(this.radius);

        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive() && entity != player)) {
            // Line attacks also drop targets behind or beside the player, since the swept box
            // alone still includes them.
            if (Boolean.TRUE.equals(this.lineAttack) && !this.isInFront(player, target)) {
                continue;
            }

            if (this.damage > 0D) {
                // The damage source is a mob attack credited to the player. A damage of zero or
                // less skips the hurt call but still applies effects and knockback.
                target.hurt(level.damageSources().source(DamageTypes.MOB_ATTACK, player), this.damage.floatValue());
            }
            if (this.effectId != null) {
                // An id that is well-formed but not registered is silently skipped; a malformed id
                // throws from parse.
                BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(this.effectId)).ifPresent(effect ->
                        target.addEffect(new MobEffectInstance(effect, this.effectDuration, this.effectAmplifier)));
            }
            if (this.fireTicks != null && this.fireTicks > 0) {
                // fireTicks is multiplied by 20, so it acts as seconds: 3 gives 60 ticks. max
                // keeps a longer burn the target already has.
                target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), this.fireTicks * 20));
            }
            Vec3 away = target.position().subtract(player.position()).normalize();
            if (this.knockback > 0D) {
                // Horizontal push is the unit vector from player to target times knockback, plus a
                // fixed 0.25 upward. A target straight east with knockback 0.5 gets (0.5, 0.25,
                // 0).
                target.push(away.x * this.knockback, 0.25D, away.z * this.knockback);
                target.hurtMarked = true;
            }
        }
    }

    private boolean isInFront(ServerPlayer player, Entity target) {
        Vec3 toTarget = target.position().subtract(player.position()).normalize();
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them; above 0.35 means within about 69.5 degrees of the look direction, measured from
        // feet positions.
        return player.getViewVector(1.0F).normalize().dot(toTarget) > 0.35D;
    }

    @Override
    public CataclysmBridgeActionAbility copy() {
        CataclysmBridgeActionAbility copy = new CataclysmBridgeActionAbility();
        this.copyBridgeFieldsTo(copy);
        // type is copied because the aliases in CataclysmBridgeTraits can map other ids to this
        // class while the constructor always sets the action id.
        copy.type = this.type;
        copy.nativeClassName = this.nativeClassName;
        copy.animationFieldName = this.animationFieldName;
        copy.animationStateName = this.animationStateName;
        copy.attackState = this.attackState;
        copy.radius = this.radius;
        copy.range = this.range;
        copy.damage = this.damage;
        copy.knockback = this.knockback;
        copy.lineAttack = this.lineAttack;
        copy.selfMotion = this.selfMotion;
        copy.selfMotionForward = this.selfMotionForward;
        copy.selfMotionUp = this.selfMotionUp;
        copy.effectId = this.effectId;
        copy.effectDuration = this.effectDuration;
        copy.effectAmplifier = this.effectAmplifier;
        copy.fireTicks = this.fireTicks;
        return copy;
    }
}
