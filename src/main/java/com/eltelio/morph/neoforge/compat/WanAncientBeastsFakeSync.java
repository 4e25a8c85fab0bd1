/*
 * Carries WanAncientBeasts animation state for morphed players over one client effect channel.
 * Server abilities call send with an op name and integers, which are packed into a tag under op, v
 * and e. On the client, the handler installed by register runs apply, which switches on op and
 * sets the matching state on the fake entity. CHARGER_CHARGE_MOVE is the one op that updates the
 * player's charge trait instead of the fake. syncFake is a separate per-tick client pass that
 * derives further fake state from the player, keeping each Soarer's vertical motion in a weak map
 * between calls.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphClientEffects;
import com.eltelio.morph.api.morph.MorphState;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsChargerAccessor;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsSoarerAccessor;
import com.eltelio.morph.neoforge.mixin.compat.wanancientbeasts.WanAncientBeastsToxlacanthAccessor;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.wanmine.wab.entity.Charger;
import net.wanmine.wab.entity.Crusher;
import net.wanmine.wab.entity.Eater;
import net.wanmine.wab.entity.Glider;
import net.wanmine.wab.entity.Raider;
import net.wanmine.wab.entity.Snatcher;
import net.wanmine.wab.entity.Soarer;
import net.wanmine.wab.entity.Surfer;
import net.wanmine.wab.entity.Tamer;
import net.wanmine.wab.entity.Toxlacanth;

/**
 * Sends WanAncientBeasts animation and state changes from the server to the
 * client-side fake entity of a morphed player, and applies them there.
 */
final class WanAncientBeastsFakeSync {
    /**
     * The key that send addresses payloads to and register installs the handler under.
     */
    static final String EFFECT_ID = "morph:wan_ancient_beasts_fake";

    /**
     * Op names, shared by the senders and by the switch in apply.
     */
    static final String CHARGER_ATTACKING = "charger_attacking";
    static final String CHARGER_CHARGING = "charger_charging";
    static final String CHARGER_AGGRESSIVE = "charger_aggressive";
    static final String CHARGER_CHARGE_MOVE = "charger_charge_move";
    static final String CRUSHER_ATTACK = "crusher_attack";
    static final String EATER_STATE = "eater_state";
    static final String RAIDER_ATTACK = "raider_attack";
    static final String SOARER_ATTACKING = "soarer_attacking";
    static final String SOARER_FLAP = "soarer_flap";
    static final String TOXLACANTH_GAS = "toxlacanth_gas";
    static final String SNATCHER_ANIMATION = "snatcher_animation";
    static final String SURFER_JUMPING = "surfer_jumping";
    static final String GLIDER_PARTY = "glider_party";

    /**
     * Each Soarer fake's vertical motion from the previous call, used to detect a sudden rise.
     * Weak keys let removed fakes drop out, and the synchronized wrapper guards concurrent access.
     */
    private static final Map<LivingEntity, Double> LAST_MOTION_Y = Collections.synchronizedMap(new WeakHashMap<>());

    static void send(ServerPlayer player, String op, int value) {
        // extra defaults to 0 for ops that need only one value.
        send(player, op, value, 0);
    }

    static void send(ServerPlayer player, String op, int value, int extra) {
        CompoundTag data = new CompoundTag();
        data.putString("op", op);
        data.putInt("v", value);
        data.putInt("e", extra);
        MorphClientEffects.send(player, EFFECT_ID, data);
    }

    static void register() {
        MorphClientEffects.register(EFFECT_ID, WanAncientBeastsFakeSync::apply);
    }

    private static void apply(Player player, @Nullable LivingEntity fake, @Nullable MorphState state, CompoundTag data) {
        // Missing keys read back as defaults, so an unknown op falls to the empty default case.
        String op = data.getString("op");
        int value = data.getInt("v");
        int extra = data.getInt("e");

        // Handled before the null check on fake because it writes to the morph's charge trait. It
        // falls back to the player's active state when none is passed, and every charge trait
        // present gets the tick count.
        if (CHARGER_CHARGE_MOVE.equals(op)) {
            MorphState active = state != null ? state : MorphClientEffects.activeState(player);
            if (active != null) {
                for (Trait<?> trait : active.traits) {
                    if (trait instanceof WanAncientBeastsChargeAbility charge) {
                        charge.clientChargeTicks = value;
                    }
                }
            }
            return;
        }

        if (fake == null) {
            return;
        }

        // Runtime exceptions from the beast entities' setters are caught here, so they do not
        // propagate out of apply.
        try {
            switch (op) {
                case CHARGER_ATTACKING -> {
                    if (fake instanceof Charger charger) {
                        charger.getEntityData().set(WanAncientBeastsChargerAccessor.morph$attacking(), value != 0);
                    }
                }
                case CHARGER_CHARGING -> {
                    if (fake instanceof Charger charger) {
                        charger.setCharging(value != 0);
                        ((WanAncientBeastsChargerAccessor) charger).morph$setTickLeft(0);
                    }
                }
                case CHARGER_AGGRESSIVE -> {
                    if (fake instanceof Charger charger) {
                        charger.getEntityData().set(WanAncientBeastsChargerAccessor.morph$aggressive(), value != 0);
                        // The flag follows value, but only value 1 also moves the state to
                        // AGGRESSIVE; 0 leaves the current state unchanged.
                        if (value == 1) {
                            charger.setState(Charger.State.AGGRESSIVE);
                        }
                    }
                }
                case CRUSHER_ATTACK -> {
                    if (fake instanceof Crusher crusher) {
                        // Integer values are turned back into enum constants by ordinal, clamped
                        // so out-of-range numbers cannot index past the values array.
                        crusher.setStateAttack(Crusher.StateAttack.values()[clamp(value, Crusher.StateAttack.values().length)]);
                    }
                }
                case EATER_STATE -> {
                    if (fake instanceof Eater eater) {
                        eater.setState(Eater.State.values()[clamp(value, Eater.State.values().length)]);
                    }
                }
                case RAIDER_ATTACK -> {
                    if (fake instanceof Raider raider) {
                        raider.attackTick = 0;
                        raider.setAttackState(Raider.AttackState.values()[clamp(value, Raider.AttackState.values().length)]);
                    }
                }
                case SOARER_ATTACKING -> {
                    if (fake instanceof Soarer soarer) {
                        soarer.setAttacking(value != 0);
                    }
                }
                case SOARER_FLAP -> {
                    if (fake instanceof Soarer soarer) {
                        ((WanAncientBeastsSoarerAccessor) soarer).morph$setFlapTick(value);
                    }
                }
                case TOXLACANTH_GAS -> {
                    if (fake instanceof Toxlacanth toxlacanth) {
                        ((WanAncientBeastsToxlacanthAccessor) toxlacanth).morph$setToxicGasTick(value);
                    }
                }
                case SNATCHER_ANIMATION -> {
                    if (fake instanceof Snatcher snatcher) {
                        // This is the only op here that uses extra, passed along with the
                        // animation state.
                        snatcher.setAnimationStateFor(Snatcher.AnimationState.values()[clamp(value, Snatcher.AnimationState.values().length)], extra);
                    }
                }
                case SURFER_JUMPING -> {
                    if (fake instanceof Surfer surfer) {
                        surfer.setIsJumping(value != 0);
                    }
                }
                case GLIDER_PARTY -> {
                    if (fake instanceof Glider glider) {
                        glider.setPartying(value != 0);
                    }
                }
                default -> {
                }
            }
        } catch (RuntimeException ignored) {
            // failures applying state to the fake are ignored
        }
    }

    /**
     * Client-only per-tick corrections of the fake based on the player's own
     * state.
     */
    static void syncFake(LivingEntity fake, Player player) {
        // Runs only on the client side; on a server level it does nothing.
        if (!player.level().isClientSide) {
            return;
        }
        if (fake instanceof Eater eater) {
            boolean running = player.isSprinting();
            // Running is written only when it differs from the player's sprint state.
            if (eater.getRunning() != running) {
                eater.setRunning(running);
            }
        } else if (fake instanceof Glider glider) {
            // While the player stands on ground out of water, the fake's vertical motion is zeroed
            // each tick.
            if (player.onGround() && !player.isInWater()) {
                Vec3 motion = glider.getDeltaMovement();
                glider.setDeltaMovement(motion.x, 0, motion.z);
            }
        } else if (fake instanceof Soarer soarer) {
            double motionY = soarer.getDeltaMovement().y;
            Double last = LAST_MOTION_Y.put(soarer, motionY);
            // A flap starts when the player is airborne, the fake rises faster than 0.6 per tick,
            // and that speed jumped by more than 0.6 since the last call. For example, 0.1 then
            // 0.8 qualifies, while 0.5 then 0.8 does not. The first call for a fake only stores
            // its value.
            if (last != null && !player.onGround() && motionY > 0.6 && motionY - last > 0.6) {
                ((WanAncientBeastsSoarerAccessor) soarer).morph$setFlapTick(28);
            }
        } else if (fake instanceof Tamer tamer) {
            // Any item in the main hand makes the Tamer fake aggressive; an empty hand clears it.
            boolean armed = !player.getMainHandItem().isEmpty();
            if (tamer.isAggressive() != armed) {
                tamer.setAggressive(armed);
            }
        }
    }

    /**
     * Clamps to 0..length-1; with length 4, a value of 9 gives 3 and -2 gives 0.
     */
    private static int clamp(int value, int length) {
        return Math.max(0, Math.min(length - 1, value));
    }

    private WanAncientBeastsFakeSync() {
    }
}
