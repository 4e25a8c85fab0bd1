/*
 * Implants the host of the player's facehugger as a hold-to-use ability. use starts holding only
 * when the player's GigeresqueFacehugAbility has a host that is not already impregnated. Each tick
 * while held, progress advances and is shown as a percentage, and the hold aborts if the host dies
 * or the player is no longer riding it. At implantTicks the host is impregnated and the facehug
 * ability detaches. The player is then slowed and nauseated and the cooldown starts, while
 * onRelease cancels the hold at any point.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import mods.cybercat.gigeresque.CommonMod;
import mods.cybercat.gigeresque.common.sound.GigSounds;
import mods.cybercat.gigeresque.common.status.effect.GigStatusEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Implants the host the player's facehugger is latched onto. The player must
 * hold the ability while riding the host; once charged, the host gets
 * impregnation and the player is briefly slowed and nauseated.
 */
public class GigeresqueImplantAbility extends GigeresqueAbility<GigeresqueImplantAbility> {

	public Integer implantTicks;
	public Integer stunTicks;

	/**
	 * True from a successful use until release, completion or abort.
	 */
	private transient boolean holding;
	/**
	 * Ticks held so far; reset both on use and on release.
	 */
	private transient int progress;

	public GigeresqueImplantAbility() {
		this.type = "abilityGigeresqueImplant";
	}

	@Override
	public void addHooks() {
		if (this.cooldown == null) this.cooldown = 200;
		if (this.implantTicks == null) this.implantTicks = 100;
		if (this.stunTicks == null) this.stunTicks = 60;
		// Hold-to-use is always forced on, unlike the defaults above.
		this.holdToUse = true;
		this.holding = false;
		this.progress = 0;
		super.addHooks();
	}

	private LivingEntity host() {
		// The host is looked up again on every call, so it is null if the player has no facehug
		// trait or is not latched.
		GigeresqueFacehugAbility hug = GigeresqueMorphs.findTrait(this.player, GigeresqueFacehugAbility.class);
		return (hug == null) ? null : hug.latched;
	}

	@Override
	protected boolean use(ServerPlayer serverPlayer) {
		LivingEntity host = host();
		// no host, or host already impregnated
		if (host == null || host.hasEffect(GigStatusEffects.IMPREGNATION)) return false;
		this.holding = true;
		this.progress = 0;
		// The animation runs 10 ticks past implantTicks so it covers the whole hold.
		anim(serverPlayer, "sendImpregate", this.implantTicks + 10);
		return true;
	}

	@Override
	protected void onRelease(ServerPlayer serverPlayer) {
		this.holding = false;
		this.progress = 0;
	}

	@Override
	public void tick(float strength) {
		if (!this.holding || !(this.player instanceof ServerPlayer serverPlayer) || !firstTickThisTick()) return;
		LivingEntity host = host();
		// Aborting here starts no cooldown; the next use resets progress.
		if (host == null || !host.isAlive() || this.player.getVehicle() != host) {
			this.holding = false;
			return;
		}
		this.progress++;
		// Progress is shown every 10 ticks: 50 of 100 ticks shows 50%. Math.max guards against
		// dividing by zero.
		if (this.progress % 10 == 0) MorphTraitData.actionBar(serverPlayer, Component.translatable("morph.trait.abilityGigeresqueImplant.progress", this.progress * 100 / Math.max(1, this.implantTicks)));
		if (this.progress < this.implantTicks) return;

		this.holding = false;
		host.removeEffect(MobEffects.BLINDNESS);
		// The check keeps an existing impregnation from being restarted with a new duration.
		if (!host.hasEffect(GigStatusEffects.IMPREGNATION)) {
			host.addEffect(new MobEffectInstance(GigStatusEffects.IMPREGNATION, (int) CommonMod.config.getImpregnationTickTimer(), 0, false, true));
		}
		this.player.level().playSound(null, this.player.blockPosition(), GigSounds.HUGGER_IMPLANT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

		// drop off the host once implanted
		GigeresqueFacehugAbility hug = GigeresqueMorphs.findTrait(this.player, GigeresqueFacehugAbility.class);
		// Detaching also starts the facehug ability's own cooldown.
		if (hug != null) hug.detach();

		this.player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, this.stunTicks, 10, false, false));
		this.player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, this.stunTicks, 0, false, false));
		anim(serverPlayer, "sendStunned", this.stunTicks);
		startCooldown();
	}
}
