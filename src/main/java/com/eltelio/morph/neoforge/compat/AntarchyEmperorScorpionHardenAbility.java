package com.eltelio.morph.neoforge.compat;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class AntarchyEmperorScorpionHardenAbility extends BridgeAbility<AntarchyEmperorScorpionHardenAbility> {
	private static final String SCORPION_ID = "antarchy:scorpion";
	private static final String EMPEROR_SCORPION_SOUND_ID = "antarchy:emperor_scorpion_roar";

	/**
	 * 2400 ticks is two minutes at 20 ticks per second.
	 */
	private static final int DEFAULT_HARDEN_COOLDOWN = 2400;
	private static final int DEFAULT_SUMMON_COUNT = 4;

	public Integer durationTicks;
	public Integer summonCount;
	public Double summonRadius;

	public AntarchyEmperorScorpionHardenAbility() {
		this.type = "abilityAntarchyEmperorScorpionHarden";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = DEFAULT_HARDEN_COOLDOWN;
		if (this.durationTicks == null) this.durationTicks = 150;
		if (this.summonCount == null) this.summonCount = DEFAULT_SUMMON_COUNT;
		if (this.summonRadius == null) this.summonRadius = 4.0D;
		if (this.animControllerName == null) this.animControllerName = "main";
		if (this.animName == null) this.animName = "harden";
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		// Amplifier 3 is Resistance IV; the effects are not ambient and show particles.
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, this.durationTicks, 3, false, true));
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, this.durationTicks, 0, false, true));
		SoundEvent sound = this.resolveSound(EMPEROR_SCORPION_SOUND_ID);
		if (sound != null) {
			player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 0.95F + (player.getRandom().nextFloat() * 0.05F));
		}
		LivingEntity target = this.getLookTarget(player, 24.0D, 1.5D);
		// A negative summonCount is clamped to 0, so no scorpions spawn.
		int count = Math.max(0, this.summonCount);
		for (int i = 0; i < count; i++) {
			this.spawnMinion(serverLevel, player, target, i, count);
		}
		return true;
	}

	private void spawnMinion(ServerLevel serverLevel, ServerPlayer player, LivingEntity target, int index, int total) {
		LivingEntity minion = (LivingEntity) this.resolveEntityType(SCORPION_ID)
				.map(type -> type.create(serverLevel))
				.orElse(null);
		// No minion is made when the scorpion id is not registered or create yields null.
		if (minion == null) {
			return;
		}
		// Spread the minions evenly on a circle around the player
		double angle = (Math.PI * 2.0D * index) / Math.max(1, total);
		Vec3 pos = player.position().add(Math.cos(angle) * this.summonRadius, 0.0D, Math.sin(angle) * this.summonRadius);
		// Each minion is placed at the player's feet height whatever the ground level at its own
		// spot.
		this.moveEntity(minion, pos.x, player.getY(), pos.z, player.getYRot(), 0.0F);
		this.invokeAny(minion, new String[]{"setSummonOwner"}, new Class<?>[]{UUID.class}, player.getUUID());
		// Only Mob instances can take a target, and with no looked-at entity the minions get none.
		if (target != null && minion instanceof Mob mob) {
			mob.setTarget(target);
		}
		this.addFreshEntity(serverLevel, minion);
	}

	@Override
	public AntarchyEmperorScorpionHardenAbility copy() {
		AntarchyEmperorScorpionHardenAbility copy = new AntarchyEmperorScorpionHardenAbility();
		this.copyBridgeFieldsTo(copy);
		copy.durationTicks = this.durationTicks;
		copy.summonCount = this.summonCount;
		copy.summonRadius = this.summonRadius;
		return copy;
	}
}
