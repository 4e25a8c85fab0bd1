/*
 * Plays the Red Death roar for a morphed player: it sends a roar phase to clients, plays two
 * sounds, then debuffs and knocks back every hittable living entity within a sphere around the
 * player. The bridge base class calls use when the action fires; returning true lets it play the
 * configured animation and sound and start the cooldown. Non-boss mobs also lose their target, and
 * pathfinding mobs are sent running away from the player.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Red Death roar.
 *
 * Syncs the roar phase to clients, plays the roar sounds and applies
 * Slowness + Weakness and knockback to everything hittable in range.
 * Non-boss mobs in range also drop their target and flee.
 */
public class BdaRedDeathRoarAbility extends BridgeAbility<BdaRedDeathRoarAbility> {
   /**
    * Entity types in the shared "c:bosses" tag skip the target-clearing and flee steps, but they
    * still get the effects and the knockback.
    */
   private static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("c:bosses"));

   public Double radius;
   public Integer effectTicks;
   public Integer slownessAmplifier;
   public Integer weaknessAmplifier;
   public Double knockback;
   public Integer clipTicks;

   public BdaRedDeathRoarAbility() {
      this.type = "abilityBdaRedDeathRoar";
   }

   @Override
   public void addHooks() {
      // These defaults are filled in before super.addHooks, so the base class's 40-tick cooldown
      // fallback never applies here; an unset cooldown becomes 400.
      if (this.cooldown == null) { this.cooldown = 400; }
      if (this.radius == null) { this.radius = 24.0; }
      if (this.effectTicks == null) { this.effectTicks = 160; }
      if (this.slownessAmplifier == null) { this.slownessAmplifier = 2; }
      if (this.weaknessAmplifier == null) { this.weaknessAmplifier = 1; }
      if (this.knockback == null) { this.knockback = 1.2; }
      if (this.clipTicks == null) { this.clipTicks = 60; }
      super.addHooks();
   }

   @Override
   protected boolean use(ServerPlayer player) {
      // Sends phase byte 7 with clipTicks as its length, before any sound or hit, so the client
      // clip starts together with the roar.
      BdaFakeSync.redDeathPhase(player, (byte) 7, this.clipTicks);
      player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
         SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 8.0f, 0.62f + player.getRandom().nextFloat() * 0.08f);
      player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
         SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 5.0f, 0.5f);

      // inflate gives a cube around the player's box, and canHit filters out entities that must
      // not be hit. The cube's corners are then trimmed by the distance check below.
      List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class,
         player.getBoundingBox().inflate(this.radius), entity -> BdaCombat.canHit(player, entity));
      for (LivingEntity target : targets) {
         // Keeps only targets inside a sphere. With radius 24 the limit is 576; a target 20 blocks
         // east and 20 north has a squared distance of 800, so it is skipped even though the box
         // contained it.
         if (target.distanceToSqr(player) > this.radius * this.radius) {
            continue;
         }
         // Amplifiers count from zero, so the default 2 gives Slowness III and 1 gives Weakness
         // II, both lasting effectTicks (160 ticks, 8 seconds). Passing the player as the source
         // credits the effects to them.
         target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, this.effectTicks, this.slownessAmplifier), player);
         target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, this.effectTicks, this.weaknessAmplifier), player);
         BdaCombat.knockbackFrom(player, target, this.knockback);
         if (!target.getType().is(BOSSES) && target instanceof Mob mob) {
            // Roars call off AI — we just clear the target and push pathfinders away.
            mob.setTarget(null);
            if (mob instanceof PathfinderMob pathfinder) {
               // Looks for a spot up to 16 blocks away horizontally and 7 vertically, moving away
               // from the player. It returns null when no spot is found, and then the mob only
               // loses its target.
               Vec3 away = DefaultRandomPos.getPosAway(pathfinder, 16, 7, player.position());
               if (away != null) {
                  pathfinder.getNavigation().moveTo(away.x, away.y, away.z, 1.6);
               }
            }
         }
      }
      // Always reports success, so every roar that is not on cooldown also triggers the configured
      // animation and sound and starts the cooldown.
      return true;
   }

   @Override
   public BdaRedDeathRoarAbility copy() {
      // Base fields come from copyBridgeFieldsTo, and the constructor sets type again; the roar's
      // own fields are copied one by one and must be extended whenever a field is added.
      BdaRedDeathRoarAbility copy = new BdaRedDeathRoarAbility();
      this.copyBridgeFieldsTo(copy);
      copy.radius = this.radius;
      copy.effectTicks = this.effectTicks;
      copy.slownessAmplifier = this.slownessAmplifier;
      copy.weaknessAmplifier = this.weaknessAmplifier;
      copy.knockback = this.knockback;
      copy.clipTicks = this.clipTicks;
      return copy;
   }
}
