/*
 * Throws an Alex's Mobs tossed item from one block in front of the player's eyes along the view
 * direction, with a lowered straddler sound. When the morph's living instance is a straddler, its
 * launch animation is set on the server and the same animation field is synced to the client by
 * packet before the projectile spawns. addHooks fills in cooldown and velocity defaults, and copy
 * carries velocity along with the shared bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.github.alexthe666.alexsmobs.entity.EntityStraddler;
import com.github.alexthe666.alexsmobs.entity.EntityTossedItem;
import com.github.alexthe666.alexsmobs.misc.AMSoundRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public class AlexsMobsStraddlerLaunchAbility extends BridgeAbility<AlexsMobsStraddlerLaunchAbility> {
	public Double velocity;

	public AlexsMobsStraddlerLaunchAbility() {
		this.type = "abilityAlexsMobsStraddlerLaunch";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 70;
		if (this.velocity == null) this.velocity = 1.35D;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		// Only a straddler instance has this animation field, so other morphs still throw but play
		// no animation.
		if (this.livingInstance instanceof EntityStraddler straddler) {
			this.setNativeAnimation(straddler, "ANIMATION_LAUNCH");
			this.syncNativeState(player, PacketSyncNativeAbilityState.Op.nativeAnimField("ANIMATION_LAUNCH"));
		}
		EntityTossedItem projectile = new EntityTossedItem(serverLevel, player);
		Vec3 spawn = player.getEyePosition().add(player.getViewVector(1.0F).scale(1.0D));
		Vec3 look = player.getViewVector(1.0F).normalize();
		projectile.setPos(spawn.x, spawn.y, spawn.z);
		this.shoot(projectile, look);
		serverLevel.addFreshEntity(projectile);
		// Pitch 0.8 plays the hurt sound lower than normal.
		player.level().playSound(null, player.getX(), player.getY(), player.getZ(), AMSoundRegistry.STRADDLER_HURT.get(), SoundSource.PLAYERS, 1.0F, 0.8F);
		return true;
	}

	/**
	 * A Projectile gets the vanilla shoot, which normalises the direction and scales it by
	 * velocity with zero inaccuracy; any other entity has its motion set directly to look times
	 * velocity.
	 */
	private void shoot(Entity projectile, Vec3 look) {
		if (projectile instanceof Projectile proj) {
			proj.shoot(look.x, look.y, look.z, this.velocity.floatValue(), 0.0F);
		} else {
			projectile.setDeltaMovement(look.scale(this.velocity));
		}
	}

	@Override
	public AlexsMobsStraddlerLaunchAbility copy() {
		AlexsMobsStraddlerLaunchAbility copy = new AlexsMobsStraddlerLaunchAbility();
		this.copyBridgeFieldsTo(copy);
		copy.velocity = this.velocity;
		return copy;
	}
}
