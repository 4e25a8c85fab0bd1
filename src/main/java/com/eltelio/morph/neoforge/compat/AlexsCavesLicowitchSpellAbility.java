/*
 * Lets a player transformed into a Licowitch cast a hex. addHooks fills in default settings and
 * then use runs when the ability fires. use plays the native spell animation and syncs it to
 * clients. It spawns a possessed mob through the Licowitch's own methods, aimed at the looked-at
 * target. It also hurts and weakens that target. copy carries the range setting across along with
 * the shared bridge fields.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.common.packet.PacketSyncNativeAbilityState;
import com.github.alexmodguy.alexscaves.server.entity.living.LicowitchEntity;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public class AlexsCavesLicowitchSpellAbility extends BridgeAbility<AlexsCavesLicowitchSpellAbility> {
	public Double range;

	public AlexsCavesLicowitchSpellAbility() {
		this.type = "abilityAlexsCavesLicowitchSpell";
	}

	@Override
	public void addHooks() {
		// Defaults are applied only when a field is still null, so configured values survive. They
		// must be set before super.addHooks runs.
		if (this.cooldown == null) this.cooldown = 140;
		if (this.range == null) this.range = 16.0D;
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer transformedPlayer) {
		if (!(transformedPlayer.level() instanceof ServerLevel serverLevel)) {
			return false;
		}

		// The target is resolved once, before the animation, so the spawned mob and the direct
		// damage both act on the same entity. It may be null.
		LivingEntity target = this.getLookTarget(transformedPlayer, this.range, 1.5D);
		if (this.livingInstance instanceof LicowitchEntity licowitch) {
			this.setNativeAnimation(licowitch, "ANIMATION_SPELL_0");
			this.syncNativeState(transformedPlayer, PacketSyncNativeAbilityState.Op.nativeAnimField("ANIMATION_SPELL_0"));
			// The mob is created through a reflective call. Any result that is not a Mob is
			// discarded and nothing is spawned.
			Object created = this.invokeNativeMethod(licowitch, "createRandomPossessedMob", new Class<?>[0]);
			Mob possessed = created instanceof Mob mob ? mob : null;
			if (possessed != null) {
				possessed.moveTo(transformedPlayer.getX(), transformedPlayer.getY(), transformedPlayer.getZ(), transformedPlayer.getYRot(), 0.0F);
				// finalizeSpawn and setTarget run before addFreshEntity, so the mob enters the
				// world already initialised and aggressive. addPossessedUUID runs afterwards, once
				// the UUID belongs to a spawned mob.
				possessed.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(possessed.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
				if (target != null) {
					possessed.setTarget(target);
				}
				serverLevel.addFreshEntity(possessed);
				this.invokeNativeMethod(licowitch, "addPossessedUUID", new Class<?>[]{UUID.class}, possessed.getUUID());
			}
		}

		// The damage and weakness apply even when the morph is not a Licowitch. Weakness lasts 120
		// ticks at amplifier 1, which is level II.
		if (target != null) {
			target.hurt(serverLevel.damageSources().source(DamageTypes.MAGIC, transformedPlayer), 5.0F);
			target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 1));
		}
		transformedPlayer.level().playSound(null, transformedPlayer.getX(), transformedPlayer.getY(), transformedPlayer.getZ(), ACSoundRegistry.LICOWITCH_CAST_HEX.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		// Returns true whenever a server level is present, even when there is no target and no mob
		// was spawned.
		return true;
	}

	@Override
	public AlexsCavesLicowitchSpellAbility copy() {
		AlexsCavesLicowitchSpellAbility copy = new AlexsCavesLicowitchSpellAbility();
		this.copyBridgeFieldsTo(copy);
		copy.range = this.range;
		return copy;
	}
}
