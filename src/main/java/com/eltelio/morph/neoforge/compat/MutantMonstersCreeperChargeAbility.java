/*
 * Implements a hold-to-use Mutant Creeper charge whose only state is chargeTicks: -1 means idle,
 * and use sets it to 0 and tells the client charging has begun. While charging, each server tick
 * slows the player, plays a charge sound every 20 ticks, and counts up. Releasing the key, or
 * reaching maxChargeTicks, calls finish, which resets the state, notifies the client, chooses
 * lightning or healing, and starts the cooldown. As an event-bus listener it also hits back
 * attackers while a charge runs. removeHooks drops an unfinished charge without calling finish.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.IEventBusRequired;

import fuzs.mutantmonsters.init.ModSoundEvents;
import fuzs.mutantmonsters.util.EntityUtil;
import fuzs.mutantmonsters.world.entity.mutant.MutantCreeper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Mutant Creeper: hold to charge. On release, or after {@code maxChargeTicks},
 * a charged fake creeper calls lightning on the look target (if the charge lasted
 * at least {@code minLightningTicks}); otherwise the player is healed for a share
 * of {@code heal} scaled by the time charged. While charging, living attackers
 * take thorns damage.
 */
public class MutantMonstersCreeperChargeAbility extends MutantMonstersAbility<MutantMonstersCreeperChargeAbility>
        implements IEventBusRequired {

    /**
     * Charge cap in ticks (default 100, five seconds), and also the divisor for the heal share.
     */
    public Integer maxChargeTicks;
    /**
     * Minimum charge a charged fake creeper needs before lightning strikes; defaults to 20 ticks.
     */
    public Integer minLightningTicks;
    /**
     * Health restored by a full-length charge when the fake is not charged; defaults to 30.
     */
    public Double heal;
    public Double thornsDamage;
    public Double lightningRange;

    /**
     * Transient, so Gson-based copy leaves it out and every copy starts idle at -1.
     */
    private transient int chargeTicks = -1;

    public MutantMonstersCreeperChargeAbility() {
        this.type = "abilityMutantMonstersCreeperCharge";
    }

    @Override
    public void addHooks() {
        // Hold-to-use is the default, which the start, release and cap flow here relies on.
        if (this.holdToUse == null) {
            this.holdToUse = true;
        }
        if (this.cooldown == null) {
            this.cooldown = 200;
        }
        if (this.maxChargeTicks == null) {
            this.maxChargeTicks = 100;
        }
        if (this.minLightningTicks == null) {
            this.minLightningTicks = 20;
        }
        if (this.heal == null) {
            this.heal = 30.0;
        }
        if (this.thornsDamage == null) {
            this.thornsDamage = 2.0;
        }
        if (this.lightningRange == null) {
            this.lightningRange = 32.0;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // A second use while a charge is running is refused.
        if (this.chargeTicks >= 0) {
            return false;
        }
        this.chargeTicks = 0;
        sendCharging(player, true);
        return true;
    }

    @Override
    protected void onRelease(ServerPlayer player) {
        // After an automatic finish at the cap, chargeTicks is already -1, so a later release does
        // nothing.
        if (this.chargeTicks >= 0) {
            this.finish(player);
        }
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.chargeTicks < 0) {
            return;
        }
        // The sound plays at counts 0, 20, 40 and so on, with a random pitch from 0.7 to 1.3.
        if (this.chargeTicks % 20 == 0) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSoundEvents.ENTITY_MUTANT_CREEPER_CHARGE_SOUND_EVENT.value(), SoundSource.PLAYERS, 0.6F,
                    0.7F + player.getRandom().nextFloat() * 0.6F);
        }
        // Slow the player while charging.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5, 2, false, false));
        // The count rises after the sound check; with the default cap, the hundredth tick brings
        // it to 100 and finishes.
        this.chargeTicks++;
        if (this.chargeTicks >= this.maxChargeTicks) {
            this.finish(player);
        }
    }

    private void finish(ServerPlayer player) {
        // The elapsed count is kept before the state returns to idle, so later use or release
        // calls see no charge in progress.
        int ticks = this.chargeTicks;
        this.chargeTicks = -1;
        sendCharging(player, false);

        MutantCreeper fake = this.fake(MutantCreeper.class);
        // A charged fake creeper only ever gets lightning, and a short charge gives nothing; an
        // uncharged or unresolved fake gets the heal.
        if (fake != null && fake.isCharged()) {
            if (ticks >= this.minLightningTicks) {
                this.strikeLightning(player);
            }
        } else {
            // Example: heal 30, 50 ticks of a 100 cap gives 15 health and 7 heart particles (15 /
            // 2 truncated); a 0-tick charge heals nothing.
            float amount = (float) (this.heal * Math.min(1.0D, ticks / (double) this.maxChargeTicks));
            if (amount > 0.0F) {
                player.heal(amount);
                EntityUtil.sendParticlePacket(player, ParticleTypes.HEART, Math.max(1, (int) (amount / 2.0F)));
            }
        }
        // The cooldown starts on every finish, including a charged finish too short for lightning.
        this.startCooldown();
    }

    private void strikeLightning(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = this.getLookTarget(player, this.lightningRange, 1.0D);
        Vec3 pos;
        if (target != null) {
            pos = target.position();
        } else {
            // With no entity aimed at, the bolt goes to the block the player looks at; a miss, or
            // a hit that is not a block, strikes nothing.
            HitResult hit = player.pick(this.lightningRange, 1.0F, false);
            if (hit.getType() != HitResult.Type.BLOCK) {
                return;
            }
            // This is the bottom centre of the space just above the hit block.
            pos = Vec3.atBottomCenterOf(((BlockHitResult) hit).getBlockPos().above());
        }
        // Lightning only strikes where the sky is visible.
        if (!level.canSeeSky(BlockPos.containing(pos))) {
            return;
        }
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(pos.x, pos.y, pos.z);
            // The player is set as the bolt's cause.
            bolt.setCause(player);
            level.addFreshEntity(bolt);
        }
    }

    /**
     * The client receives a single charging flag in the state tag.
     */
    private static void sendCharging(ServerPlayer player, boolean charging) {
        CompoundTag state = new CompoundTag();
        state.putBoolean("charging", charging);
        MutantMonstersSupport.sendState(player, state);
    }

    /**
     * While charging, deals thorns damage back to a living direct attacker of the player.
     */
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Acts only during a charge, and only on damage to this ability's own player.
        if (this.chargeTicks < 0 || !(this.player instanceof ServerPlayer serverPlayer) || event.getEntity() != this.player) {
            return;
        }
        // Sources in the WITCH_RESISTANT_TO tag are ignored, and only a living direct attacker
        // other than the player is hit; projectiles and other non-living direct sources cause no
        // thorns.
        if (event.getSource().is(DamageTypeTags.WITCH_RESISTANT_TO) || !(event.getSource().getDirectEntity() instanceof LivingEntity attacker) || attacker == this.player) {
            return;
        }
        // Flat damage per hit taken, default 2, dealt as thorns from the player.
        attacker.hurt(serverPlayer.damageSources().thorns(serverPlayer), this.thornsDamage.floatValue());
    }

    @Override
    public void removeHooks() {
        // Clears a running charge without finish, so no lightning, heal, cooldown or client state
        // update follows.
        this.chargeTicks = -1;
        super.removeHooks();
    }
}
