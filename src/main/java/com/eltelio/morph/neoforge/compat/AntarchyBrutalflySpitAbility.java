/*
 * Spits Antarchy brutalfly orbs at the entity the player looks at, or at a point range blocks
 * ahead, reaching every Antarchy type through registry ids and reflection so that a missing class
 * or id yields no orb rather than an error. use picks the target and spawn point, then calls
 * launchOrb once or twice; each call creates the orb, sets its variant, positions it, aims it,
 * shoots it and adds it to the level in that order. A twin shot fires a POISON and a STICKY orb 8
 * degrees to either side of the aim, and a single shot fires one orb of a random variant straight
 * at it.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AntarchyBrutalflySpitAbility extends BridgeAbility<AntarchyBrutalflySpitAbility> {
	private static final String BRUTALFLY_ORB_ID = "antarchy:brutalfly_orb";
	private static final String BRUTALFLY_ORB_CLASS = "com.eltelio.antarchy.content.entity.brutalfly.BrutalflyOrbEntity";
	private static final String BRUTALFLY_SOUND_ID = "antarchy:brutalfly_spit";

	public Double range;
	public Double velocity;
	public Boolean twinShot;

	public AntarchyBrutalflySpitAbility() {
		this.type = "abilityAntarchyBrutalflySpit";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 42;
		if (this.range == null) this.range = 20D;
		if (this.velocity == null) this.velocity = 0.95D;
		if (this.twinShot == null) this.twinShot = false;
		if (this.animControllerName == null) this.animControllerName = "main_controller";
		if (this.animName == null) this.animName = "spit";
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		LivingEntity target = this.getLookTarget(player, this.range, 1.5D);
		// The spawn sits at 58% of the player's height and 2.3 blocks forward, e.g. a
		// 1.8-block-tall player spits from 1.044 blocks up.
		Vec3 spawn = player.position().add(0.0D, player.getBbHeight() * 0.58D, 0.0D).add(player.getViewVector(1.0F).scale(2.3D));
		// Boolean.TRUE.equals treats a null twinShot as false.
		if (Boolean.TRUE.equals(this.twinShot)) {
			this.launchOrb(serverLevel, player, spawn, target, "POISON", -8.0D);
			this.launchOrb(serverLevel, player, spawn, target, "STICKY", 8.0D);
		} else {
			this.launchOrb(serverLevel, player, spawn, target, player.getRandom().nextBoolean() ? "POISON" : "STICKY", 0.0D);
		}
		SoundEvent sound = this.resolveSound(BRUTALFLY_SOUND_ID);
		if (sound != null) {
			// The pitch varies randomly between 0.9 and 1.1.
			player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0F, 0.9F + player.getRandom().nextFloat() * 0.2F);
		}
		// Reports success even if no orb could be created.
		return true;
	}

	private void launchOrb(ServerLevel level, ServerPlayer player, Vec3 spawn, LivingEntity target, String variant, double yawOffsetDeg) {
		Object orb = this.createOrb(level, player);
		if (orb == null) {
			return;
		}
		this.setOrbVariant(orb, variant);
		this.moveEntity(orb, spawn.x, spawn.y, spawn.z, player.getYRot(), player.getXRot());
		Vec3 shotVec = this.createShotVector(player, spawn, target, yawOffsetDeg);
		this.shootEntity(orb, shotVec, this.velocity.floatValue(), 0.0F);
		this.addFreshEntity(level, orb);
	}

	/**
	 * Returns null when the orb class is absent, the entity id is not registered, the constructor
	 * is missing or it throws; LinkageError also covers a class that fails to load.
	 */
	private Object createOrb(ServerLevel level, ServerPlayer player) {
		try {
			Class<?> orbClass = Class.forName(BRUTALFLY_ORB_CLASS);
			Object entityType = this.resolveEntityType(BRUTALFLY_ORB_ID).orElse(null);
			if (entityType == null) {
				return null;
			}
			return orbClass.getConstructor(EntityType.class, LivingEntity.class, Level.class)
					.newInstance(entityType, player, level);
		} catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
			return null;
		}
	}

	private void setOrbVariant(Object orb, String variantName) {
		if (orb == null) {
			return;
		}
		try {
			Class<?> variantClass = Class.forName("com.eltelio.antarchy.content.entity.brutalfly.BrutalflyOrbEntity$OrbVariant");
			// An unknown variant name makes Enum.valueOf throw, which is caught, so the orb keeps
			// whatever variant it was built with.
			Object variant = Enum.valueOf(variantClass.asSubclass(Enum.class), variantName);
			this.invokeAny(orb, new String[]{"setOrbVariant"}, new Class<?>[]{variantClass}, variant);
		} catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
		}
	}

	private Vec3 createShotVector(ServerPlayer player, Vec3 spawn, LivingEntity target, double yawOffsetDeg) {
		Vec3 base;
		if (target != null) {
			// Leads a moving target by 6 ticks of its horizontal motion. A mob moving 0.2 blocks per
			// tick is aimed at 1.2 blocks ahead of it; the gravity a mob on the ground carries is left
			// out, so the aim stays on its feet.
			base = target.position().add(target.getDeltaMovement().multiply(6.0D, 0.0D, 6.0D));
		} else {
			// Without a target the aim point is range blocks along the view from the eyes, 20
			// blocks by default.
			base = player.getEyePosition().add(player.getViewVector(1.0F).scale(this.range));
		}
		// The direction is taken from the spawn point, not the eyes, so the orb heads at the aim
		// point itself.
		Vec3 direction = base.subtract(spawn).normalize();
		if (yawOffsetDeg == 0.0D) {
			return direction;
		}
		// Rotate the direction around the vertical axis by the yaw offset
		double rad = Math.toRadians(yawOffsetDeg);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double x = direction.x * cos - direction.z * sin;
		double z = direction.x * sin + direction.z * cos;
		return new Vec3(x, direction.y, z).normalize();
	}

	@Override
	public AntarchyBrutalflySpitAbility copy() {
		AntarchyBrutalflySpitAbility copy = new AntarchyBrutalflySpitAbility();
		this.copyBridgeFieldsTo(copy);
		copy.range = this.range;
		copy.velocity = this.velocity;
		copy.twinShot = this.twinShot;
		return copy;
	}
}
