/*
 * Fires a projectile chosen by name when the morph's ability is used. addHooks defaults to a water
 * bolt with a cooldown of 50 and a velocity of 1.35. use builds the entity through
 * createProjectile, places it one block in front of the player's eyes, launches it along the view
 * direction and plays a matching sound. copy duplicates projectile, range and velocity along with
 * the bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.github.alexmodguy.alexscaves.server.entity.item.GumballEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.InkBombEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.TephraEntity;
import com.github.alexmodguy.alexscaves.server.entity.item.WaterBoltEntity;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public class AlexsCavesProjectileAbility extends BridgeAbility<AlexsCavesProjectileAbility> {
	public String projectile;
	public Double range;
	public Double velocity;

	public AlexsCavesProjectileAbility() {
		this.type = "abilityAlexsCavesProjectile";
	}

	@Override
	public void addHooks() {
		if (this.projectile == null) this.projectile = "water_bolt";
		if (this.cooldown == null) this.cooldown = 50;
		if (this.range == null) this.range = 36.0D;
		if (this.velocity == null) this.velocity = 1.35D;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer transformedPlayer) {
		if (!(transformedPlayer.level() instanceof ServerLevel serverLevel)) {
			return false;
		}

		Entity entity = this.createProjectile(serverLevel, transformedPlayer);
		if (entity == null) {
			return false;
		}

		// The spawn point is one block ahead of the eyes along the view vector, so the projectile
		// does not start inside the player's own hitbox.
		Vec3 origin = transformedPlayer.getEyePosition().add(transformedPlayer.getViewVector(1.0F).scale(1.0D));
		Vec3 direction = transformedPlayer.getViewVector(1.0F).normalize();
		entity.setPos(origin.x, origin.y, origin.z);
		// Projectile subclasses go through shoot with zero inaccuracy. Any other entity gets the
		// scaled direction written directly as its motion.
		if (entity instanceof Projectile projectileEntity) {
			projectileEntity.shoot(direction.x, direction.y, direction.z, this.velocity.floatValue(), 0.0F);
		} else {
			entity.setDeltaMovement(direction.scale(this.velocity));
		}
		serverLevel.addFreshEntity(entity);
		this.playProjectileSound(transformedPlayer);
		return true;
	}

	private Entity createProjectile(ServerLevel level, ServerPlayer owner) {
		// The name is lower-cased before matching, so "Gumball" and "GUMBALL" both pick the
		// gumball. Any unrecognised name falls through to a water bolt.
		return switch (this.projectile.toLowerCase()) {
			case "tephra" -> new TephraEntity(level, owner);
			case "gumball" -> {
				// The gumball is configured for up to 4 bounces and 6 damage, and it retargets
				// when it bounces.
				GumballEntity gumball = new GumballEntity(level, owner);
				gumball.setMaximumBounces(4);
				gumball.setDamage(6.0F);
				gumball.setTargetsOnBounce(true);
				yield gumball;
			}
			case "ink_bomb" -> new InkBombEntity(level, owner);
			default -> {
				WaterBoltEntity bolt = new WaterBoltEntity(level, owner);
				bolt.seekAmount = 0.15F;
				yield bolt;
			}
		};
	}

	private void playProjectileSound(ServerPlayer owner) {
		// This switch must stay in step with createProjectile's cases. An ink bomb and the default
		// water bolt share the sea staff cast sound.
		SoundEvent sound = switch (this.projectile.toLowerCase()) {
			case "tephra" -> ACSoundRegistry.TEPHRA_WHISTLE.get();
			case "gumball" -> ACSoundRegistry.GUMBALL_LAUNCH.get();
			case "ink_bomb" -> ACSoundRegistry.SEA_STAFF_CAST.get();
			default -> ACSoundRegistry.SEA_STAFF_CAST.get();
		};
		owner.level().playSound(null, owner.getX(), owner.getY(), owner.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
	}

	@Override
	public AlexsCavesProjectileAbility copy() {
		AlexsCavesProjectileAbility copy = new AlexsCavesProjectileAbility();
		this.copyBridgeFieldsTo(copy);
		copy.projectile = this.projectile;
		copy.range = this.range;
		copy.velocity = this.velocity;
		return copy;
	}
}
