/*
 * Serves as the shared base for compat abilities that drive mobs from other mods, turning the
 * player's action input into a use call, with cooldown, animation and sound around it. Subclasses
 * implement use (and optionally onRelease) and call the helpers for look targets, sounds and
 * reflective calls into entity classes whose API is only known by name. Those reflective helpers
 * swallow lookup and invocation failures and report through null or false returns, so a missing
 * method in another mod degrades quietly. syncNativeState mirrors native state changes to tracking
 * clients, and copyBridgeFieldsTo lets subclass copy methods carry the common configuration over.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.ability.Ability;
import com.eltelio.morph.api.morph.MorphFakeActions;
import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class BridgeAbility<T extends BridgeAbility<T>> extends Ability<T> {
   public String animControllerName;
   public String animName;
   public String soundEventId;
   public Double soundVolume;
   public Double soundPitch;

   @Override
   public void addHooks() {
      // Fills in defaults before Ability.addHooks runs. Subclasses that set their own cooldown
      // first keep it, because this only assigns null fields.
      if (this.cooldown == null) {
         this.cooldown = 40;
      }
      if (this.soundVolume == null) {
         this.soundVolume = 1D;
      }
      if (this.soundPitch == null) {
         this.soundPitch = 1D;
      }
      super.addHooks();
   }

   @Override
   public void tick(float strength) {
   }

   @Override
   public final void onAction(boolean wasAction) {
      // Only runs on the server side. Order matters: a release of a hold ability goes to onRelease
      // before the cooldown check, so releasing works even while on cooldown.
      if (this.player instanceof ServerPlayer serverPlayer) {
         if (Boolean.TRUE.equals(this.holdToUse) && !wasAction) {
            this.onRelease(serverPlayer);
            return;
         }

         if (!wasAction) {
            return;
         }

         if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
         }

         // Animation and sound only follow a use that returned true, so a subclass can refuse (for
         // example off a server level) without spending the cooldown.
         if (this.use(serverPlayer)) {
            this.triggerConfiguredAnimation();
            this.playConfiguredSound(serverPlayer);
            // Hold abilities never start their cooldown here. A press of a hold ability runs use
            // every time it is not on cooldown.
            if (!Boolean.TRUE.equals(this.holdToUse)) {
               this.startCooldown();
            }
         }
      }
   }

   @Override
   public boolean isActive() {
      // Always active; this base class has no state that turns the ability off.
      return true;
   }

   protected abstract boolean use(ServerPlayer player);

   protected void onRelease(ServerPlayer player) {
   }

   /**
    * Copies the configuration shared by every bridge ability but not type, which each subclass
    * either sets in its constructor or copies itself.
    */
   protected void copyBridgeFieldsTo(BridgeAbility<?> copy) {
      copy.cooldown = this.cooldown;
      copy.holdToUse = this.holdToUse;
      copy.animControllerName = this.animControllerName;
      copy.animName = this.animName;
      copy.soundEventId = this.soundEventId;
      copy.soundVolume = this.soundVolume;
      copy.soundPitch = this.soundPitch;
      copy.slot = this.slot;
      copy.useCost = this.useCost;
      copy.upgradeFor = this.upgradeFor;
      copy.purchaseCost = this.purchaseCost;
      copy.hidden = this.hidden;
   }

   protected void triggerConfiguredAnimation() {
      if (this.animName != null) {
         // Uses the controller "main_controller" when none is configured; no animation is
         // triggered without animName.
         this.triggerAnimation(this.animControllerName == null ? "main_controller" : this.animControllerName, this.animName);
      }
   }

   protected void playConfiguredSound(ServerPlayer player) {
      SoundEvent sound = this.resolveSound(this.soundEventId);
      if (sound != null) {
         // soundVolume and soundPitch are set in addHooks, so this must not run before addHooks,
         // or unboxing a null throws.
         player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, this.soundVolume.floatValue(), this.soundPitch.floatValue());
      }
   }

   protected SoundEvent resolveSound(String soundId) {
      // The id must be a valid resource location, or parse throws. A valid id that is not
      // registered gives null, and the caller then plays nothing.
      return soundId == null ? null : BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(soundId)).orElse(null);
   }

   protected LivingEntity getLookTarget(ServerPlayer player, double range, double inflate) {
      Vec3 eye = player.getEyePosition();
      Vec3 look = player.getViewVector(1.0F);
      Vec3 end = eye.add(look.scale(range));
      // The box is the player's box swept along the look ray and grown by inflate, so entities
      // slightly off the ray can still be candidates for the hit test.
      AABB area = player.getBoundingBox().expandTowards(look.scale(range)).inflate(inflate);
      Predicate<Entity> filter = entity -> entity instanceof LivingEntity && entity != player && entity.isAlive() && EntitySelector.NO_SPECTATORS.test(entity);
      // Returns the nearest entity, passing the filter, whose box the eye-to-end segment crosses.
      // A null or non-entity result gives null.
      EntityHitResult hit = ProjectileUtil.getEntityHitResult(player.level(), player, eye, end, area, filter);
      return hit != null && hit.getType() == HitResult.Type.ENTITY && hit.getEntity() instanceof LivingEntity living ? living : null;
   }

   protected void setNativeAnimation(Object nativeEntity, String animationFieldName) {
      if (nativeEntity == null || animationFieldName == null) {
         return;
      }

      try {
         Field field = this.findField(nativeEntity.getClass(), animationFieldName);
         // get(null) reads a static field. An instance field throws here and is swallowed by the
         // catch below, so nothing happens.
         Object animation = field.get(null);
         // getMethods lists only public methods, inherited ones included. The first setAnimation
         // whose single parameter accepts the value is used, and the rest are ignored.
         for (Method method : nativeEntity.getClass().getMethods()) {
            if (method.getName().equals("setAnimation") && method.getParameterCount() == 1
               && method.getParameterTypes()[0].isInstance(animation)) {
               method.invoke(nativeEntity, animation);
               return;
            }
         }
      } catch (ReflectiveOperationException | RuntimeException ignored) {
         // Optional reflection hooks should never hard-crash a compat ability.
      }
   }

   protected void playNativeAnimation(ServerPlayer player, String animationFieldName, int durationTicks) {
      MorphFakeActions.playNativeAnimation(player, animationFieldName, durationTicks);
   }

   protected void playNativeAnimation(ServerPlayer player, String animationFieldName, String stateMachineMethodName, String clipName, int durationTicks, String idleClipName) {
      MorphFakeActions.playNativeAnimation(player, animationFieldName, stateMachineMethodName, clipName, durationTicks, idleClipName);
   }

   protected void syncNativeState(ServerPlayer player, PacketSyncNativeAbilityState.Op... ops) {
      // The packet goes to every player tracking this player and to the player, keyed by the
      // player's entity id.
      Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketSyncNativeAbilityState(player.getId(), ops), player);
   }

   protected Object invokeNativeMethod(Object nativeEntity, String methodName, Class<?>[] parameterTypes, Object... args) {
      if (nativeEntity == null || methodName == null) {
         return null;
      }

      try {
         // Needs the declared parameter types to match exactly, for example int.class and not
         // Integer.class. Any failure, including an exception thrown by the target method, returns
         // null, just like a void method does.
         Method method = this.findMethod(nativeEntity.getClass(), methodName, parameterTypes);
         return method.invoke(nativeEntity, args);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
         return null;
      }
   }

   protected Optional<EntityType<?>> resolveEntityType(String entityId) {
      // A null id gives an empty Optional, but a malformed id still throws from parse.
      return entityId == null ? Optional.empty() : BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(entityId));
   }

   protected void positionEntity(Object entity, double x, double y, double z) {
      // Tries setPos first and falls back to setPosRaw only if setPos cannot be found or fails.
      this.invokeAny(entity, new String[]{"setPos", "setPosRaw"}, new Class<?>[]{double.class, double.class, double.class}, x, y, z);
   }

   protected void orientEntity(Object entity, float yRot, float xRot) {
      this.invokeAny(entity, new String[]{"setYRot"}, new Class<?>[]{float.class}, yRot);
      this.invokeAny(entity, new String[]{"setXRot"}, new Class<?>[]{float.class}, xRot);
   }

   protected void moveEntity(Object entity, double x, double y, double z, float yRot, float xRot) {
      // A successful moveTo sets position and rotation in one call. Otherwise position and each
      // rotation are set through separate lookups, any of which may silently do nothing.
      if (!this.invokeAny(entity, new String[]{"moveTo"}, new Class<?>[]{double.class, double.class, double.class, float.class, float.class}, x, y, z, yRot, xRot)) {
         this.positionEntity(entity, x, y, z);
         this.orientEntity(entity, yRot, xRot);
      }
   }

   protected void setEntityDeltaMovement(Object entity, Vec3 movement) {
      if (!this.invokeAny(entity, new String[]{"setDeltaMovement"}, new Class<?>[]{Vec3.class}, movement)) {
         // Falls back to shoot with the movement's length as velocity and zero inaccuracy; for
         // example (3, 0, 4) is passed as velocity 5.
         this.invokeAny(entity, new String[]{"shoot"}, new Class<?>[]{double.class, double.class, double.class, float.class, float.class},
            movement.x, movement.y, movement.z, (float)movement.length(), 0.0F);
      }
   }

   protected void shootEntity(Object entity, Vec3 direction, float velocity, float inaccuracy) {
      if (!this.invokeAny(entity, new String[]{"shoot", "shootFromRotation"}, new Class<?>[]{double.class, double.class, double.class, float.class, float.class},
         direction.x, direction.y, direction.z, velocity, inaccuracy)) {
         // When neither shoot method exists, the direction is normalized and scaled by velocity,
         // so the speed stays the same but inaccuracy is dropped.
         this.setEntityDeltaMovement(entity, direction.normalize().scale(velocity));
      }
   }

   protected void setEntityOwner(Object entity, Object owner) {
      if (owner != null) {
         // All three signatures are tried independently, not as alternatives: the exact runtime
         // class first, then Entity, then LivingEntity, so an entity exposing more than one of
         // them has setOwner called more than once.
         this.invokeAny(entity, new String[]{"setOwner"}, new Class<?>[]{owner.getClass()}, owner);
         this.invokeAny(entity, new String[]{"setOwner"}, new Class<?>[]{Entity.class}, owner);
         this.invokeAny(entity, new String[]{"setOwner"}, new Class<?>[]{LivingEntity.class}, owner);
      }
   }

   protected boolean addFreshEntity(ServerLevel level, Object entity) {
      // Returns false for anything that is not a Minecraft Entity without touching the level;
      // otherwise it returns whatever addFreshEntity reports.
      return entity instanceof Entity mcEntity && level.addFreshEntity(mcEntity);
   }

   protected boolean invokeAny(Object owner, String[] methodNames, Class<?>[] parameterTypes, Object... args) {
      if (owner == null) {
         return false;
      }

      // Stops at the first name that resolves and runs without error. An exception from inside the
      // called method also counts as failure, so the next name is tried after a partial call.
      for (String methodName : methodNames) {
         try {
            Method method = this.findMethod(owner.getClass(), methodName, parameterTypes);
            method.invoke(owner, args);
            return true;
         } catch (ReflectiveOperationException | RuntimeException ignored) {
         }
      }

      return false;
   }

   private Field findField(Class<?> type, String fieldName) throws NoSuchFieldException {
      Class<?> current = type;
      // Walks up the superclass chain so private fields declared in a parent are found. Interfaces
      // are not searched.
      while (current != null) {
         try {
            Field field = current.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
         } catch (NoSuchFieldException ignored) {
            current = current.getSuperclass();
         }
      }
      throw new NoSuchFieldException(fieldName);
   }

   private Method findMethod(Class<?> type, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
      Class<?> current = type;
      while (current != null) {
         try {
            // Needs the exact parameter types on the declaring class and walks superclasses only.
            // setAccessible lets private and protected methods be called.
            Method method = current.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
         } catch (NoSuchMethodException ignored) {
            current = current.getSuperclass();
         }
      }
      throw new NoSuchMethodException(methodName);
   }
}
