package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AntarchySpitBugSpitAbility extends BridgeAbility<AntarchySpitBugSpitAbility> {
	/**
	 * The spit class and entity type are looked up by name at runtime. If either is absent, no spit
	 * spawns, but use still returns true.
	 */
	private static final String SPIT_BUG_SPIT_ID = "antarchy:spit_bug_spit";
	private static final String SPIT_BUG_SPIT_CLASS = "com.eltelio.antarchy.content.entity.spitbug.SpitBugSpitEntity";

	public Double range;
	public Double velocity;

	public AntarchySpitBugSpitAbility() {
		this.type = "abilityAntarchySpitBugSpit";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 30;
		if (this.range == null) this.range = 16D;
		if (this.velocity == null) this.velocity = 1.1D;
		if (this.animControllerName == null) this.animControllerName = "main_controller";
		if (this.animName == null) this.animName = "spit";
		super.addHooks();
	}

	@Override
	protected boolean use(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		Object spit = this.createSpit(serverLevel, player);
		if (spit == null) {
			return true;
		}
		// The spit leaves 0.8 blocks ahead of the eyes, aimed at the look target's centre or, with
		// no target, at the point range blocks along the view.
		LivingEntity target = this.getLookTarget(player, this.range, 1.0D);
		Vec3 spawn = player.getEyePosition().add(player.getViewVector(1.0F).scale(0.8D));
		Vec3 aim = target != null ? target.getBoundingBox().getCenter() : player.getEyePosition().add(player.getViewVector(1.0F).scale(this.range));
		this.moveEntity(spit, spawn.x, spawn.y, spawn.z, player.getYRot(), player.getXRot());
		this.shootEntity(spit, aim.subtract(spawn).normalize(), this.velocity.floatValue(), 0.0F);
		this.addFreshEntity(serverLevel, spit);
		return true;
	}

	private Object createSpit(ServerLevel level, ServerPlayer player) {
		// A missing class, constructor or entity type throws, and no spit is made.
		try {
			Object entityType = this.resolveEntityType(SPIT_BUG_SPIT_ID).orElseThrow();
			return Class.forName(SPIT_BUG_SPIT_CLASS).getConstructor(EntityType.class, LivingEntity.class, Level.class).newInstance(entityType, player, level);
		} catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
			return null;
		}
	}

	@Override
	public AntarchySpitBugSpitAbility copy() {
		AntarchySpitBugSpitAbility copy = new AntarchySpitBugSpitAbility();
		this.copyBridgeFieldsTo(copy);
		copy.range = this.range;
		copy.velocity = this.velocity;
		return copy;
	}
}
