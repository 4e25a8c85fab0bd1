/*
 * Fires one Alex's Mobs projectile from just in front of the player's eyes and plays a sound
 * matched to it, both chosen by the configured projectile name. addHooks fills any unset settings
 * with defaults before the base hooks run. use then builds the entity, places it, launches it
 * along the view direction at the configured velocity, adds it to the level and plays the sound.
 * copy duplicates the shared bridge fields plus this class's three settings.
 */
package com.eltelio.morph.neoforge.compat;

import com.github.alexthe666.alexsmobs.entity.EntityFart;
import com.github.alexthe666.alexsmobs.entity.EntityHemolymph;
import com.github.alexthe666.alexsmobs.entity.EntityIceShard;
import com.github.alexthe666.alexsmobs.entity.EntityMosquitoSpit;
import com.github.alexthe666.alexsmobs.entity.EntitySandShot;
import com.github.alexthe666.alexsmobs.entity.EntityVoidWormShot;
import com.github.alexthe666.alexsmobs.misc.AMSoundRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class AlexsMobsProjectileAbility extends BridgeAbility<AlexsMobsProjectileAbility> {
	public String projectile;
	public Double range;
	public Double velocity;

	public AlexsMobsProjectileAbility() {
		this.type = "abilityAlexsMobsProjectile";
	}

	@Override
	public void addHooks() {
		// Each default applies only where the setting is still null, so a configured value, even
		// zero, is kept.
		if (this.projectile == null) this.projectile = "mosquito_spit";
		if (this.cooldown == null) this.cooldown = 45;
		if (this.range == null) this.range = 32D;
		if (this.velocity == null) this.velocity = 1.4D;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		// Entities can only be added to a server level, so on any other level the use fails
		// without spawning anything.
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		Entity projectile = this.createProjectile(serverLevel, player);
		if (projectile == null) {
			return false;
		}
		// The spawn point is one block out along the view vector, e.g. eyes at (0, 65.6, 0)
		// looking along +X give (1, 65.6, 0), so the shot starts clear of the player's own box.
		Vec3 spawn = player.getEyePosition().add(player.getViewVector(1.0F).scale(1.0D));
		Vec3 look = player.getViewVector(1.0F).normalize();
		projectile.setPos(spawn.x, spawn.y, spawn.z);
		this.invokeShoot(projectile, look);
		serverLevel.addFreshEntity(projectile);
		this.playProjectileSound(player);
		return true;
	}

	private Entity createProjectile(ServerLevel level, ServerPlayer player) {
		// Names are matched case-insensitively, and any name not listed, misspellings included,
		// falls back to mosquito spit.
		return switch (this.projectile.toLowerCase()) {
			case "void_worm_shot" -> new EntityVoidWormShot(level, player, false);
			case "sand_shot" -> new EntitySandShot(level, player, false);
			case "hemolymph" -> new EntityHemolymph(level, player, false);
			// The ice shard is built from a position and zero motion rather than an owner, so the
			// later setPos and shoot give it its real place and speed.
			case "ice_shard" -> new EntityIceShard(level, player.getX(), player.getEyeY(), player.getZ(), 0.0D, 0.0D, 0.0D);
			case "fart" -> new EntityFart(level, player, false);
			default -> new EntityMosquitoSpit(level, player, false);
		};
	}

	/**
	 * getMethod finds public methods, inherited ones included; when no matching shoot exists, the
	 * velocity is set directly, e.g. velocity 1.4 moves the entity 1.4 blocks per tick along the
	 * look vector.
	 */
	private void invokeShoot(Entity projectile, Vec3 look) {
		// Not every projectile type shares a common shoot method, so look it up reflectively
		try {
			projectile.getClass()
					.getMethod("shoot", double.class, double.class, double.class, float.class, float.class)
					.invoke(projectile, look.x, look.y, look.z, this.velocity.floatValue(), 0.0F);
		} catch (ReflectiveOperationException ignored) {
			projectile.setDeltaMovement(look.scale(this.velocity));
		}
	}

	private void playProjectileSound(ServerPlayer player) {
		// Uses the same lowercase names as createProjectile, so both switches must change together
		// when a projectile type is added.
		SoundEvent sound = switch (this.projectile.toLowerCase()) {
			case "void_worm_shot" -> AMSoundRegistry.VOID_WORM_IDLE.get();
			case "sand_shot" -> AMSoundRegistry.GUSTER_HURT.get();
			case "hemolymph" -> AMSoundRegistry.MOSQUITO_LOOP.get();
			case "ice_shard" -> AMSoundRegistry.FROSTSTALKER_HURT.get();
			case "fart" -> AMSoundRegistry.SCULK_BOOMER_FART.get();
			default -> AMSoundRegistry.MOSQUITO_LOOP.get();
		};
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
	}

	@Override
	public AlexsMobsProjectileAbility copy() {
		AlexsMobsProjectileAbility copy = new AlexsMobsProjectileAbility();
		this.copyBridgeFieldsTo(copy);
		copy.projectile = this.projectile;
		copy.range = this.range;
		copy.velocity = this.velocity;
		return copy;
	}
}
