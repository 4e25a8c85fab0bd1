/*
 * Lets a Magnetron morph pull nearby living entities toward the player. addHooks fills in defaults
 * for cooldown, radius, damage and pull strength. use forms the native body, picks a punch pose
 * and syncs both to clients. It then damages and yanks every other living entity in a box around
 * the player. copy duplicates the three tuning fields along with the bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.github.alexmodguy.alexscaves.server.entity.living.MagnetronEntity;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AlexsCavesMagnetronPullAbility extends BridgeAbility<AlexsCavesMagnetronPullAbility> {
	public Double radius;
	public Double damage;
	public Double pullStrength;

	public AlexsCavesMagnetronPullAbility() {
		this.type = "abilityAlexsCavesMagnetronPull";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 90;
		if (this.radius == null) this.radius = 12.0D;
		if (this.damage == null) this.damage = 4.0D;
		if (this.pullStrength == null) this.pullStrength = 1.4D;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer transformedPlayer) {
		if (!(transformedPlayer.level() instanceof ServerLevel serverLevel)) {
			return false;
		}

		if (this.livingInstance instanceof MagnetronEntity magnetron) {
			magnetron.setFormed(true);
			// The pose is chosen randomly, and the same pose value is passed to the sync op so
			// clients show the pose the server picked.
			MagnetronEntity.AttackPose pose = transformedPlayer.getRandom().nextBoolean() ? MagnetronEntity.AttackPose.LEFT_PUNCH : MagnetronEntity.AttackPose.RIGHT_PUNCH;
			magnetron.setAttackPose(pose);
			this.syncNativeState(transformedPlayer, PacketSyncNativeAbilityState.Op.methodBoolean("setFormed", true), PacketSyncNativeAbilityState.Op.methodEnum("setAttackPose", pose));
		}

		// inflate grows the box by the radius on every side. With a radius of 12, the box reaches
		// 12 blocks past the player's own bounds in each axis.
		AABB box = transformedPlayer.getBoundingBox().inflate(this.radius);
		for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, box, entity -> entity.isAlive() && entity != transformedPlayer)) {
			// A damage value of zero or less skips the hurt call but still pulls the target.
			if (this.damage > 0.0D) {
				target.hurt(serverLevel.damageSources().source(DamageTypes.MOB_ATTACK, transformedPlayer), this.damage.floatValue());
			}
			// The pull vector points from the target to the player and has a length of
			// pullStrength. For example, a target 4 blocks east gives (-1,0,0)·1.4, so push adds x
			// −1.4. Vertical pull is replaced with a fixed lift of 0.2.
			Vec3 pull = transformedPlayer.position().subtract(target.position()).normalize().scale(this.pullStrength);
			target.push(pull.x, 0.2D, pull.z);
			// Setting hurtMarked makes the server send the changed velocity to clients. Without
			// it, the push can appear only server-side.
			target.hurtMarked = true;
		}
		transformedPlayer.level().playSound(null, transformedPlayer.getX(), transformedPlayer.getY(), transformedPlayer.getZ(), ACSoundRegistry.MAGNETRON_ATTACK.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		return true;
	}

	@Override
	public AlexsCavesMagnetronPullAbility copy() {
		AlexsCavesMagnetronPullAbility copy = new AlexsCavesMagnetronPullAbility();
		this.copyBridgeFieldsTo(copy);
		copy.radius = this.radius;
		copy.damage = this.damage;
		copy.pullStrength = this.pullStrength;
		return copy;
	}
}
