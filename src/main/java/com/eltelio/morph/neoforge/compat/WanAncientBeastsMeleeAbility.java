/*
 * Runs a timed melee swing for a morphed player that imitates one of several beast attack presets.
 * addHooks turns the move name into concrete timing, box and knockback settings by filling only
 * the fields left null, then applies generic defaults to whatever is still empty. use starts a
 * swing: it picks the active move, resets per-swing state and sends the fake animation sync. tick
 * then advances elapsed once per game tick, calls strike on listed hit ticks or inside the hit
 * window, and calls finish to clear the animation when the swing ends. An elapsed of -1 means no
 * swing is running, and tick and strike share hitCooldowns.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.wanmine.wab.entity.Crusher;
import net.wanmine.wab.entity.Eater;
import net.wanmine.wab.entity.Raider;
import net.wanmine.wab.entity.Snatcher;
import net.wanmine.wab.init.world.WabSounds;

public class WanAncientBeastsMeleeAbility extends BridgeAbility<WanAncientBeastsMeleeAbility> {
    /** Move preset this use emulates: eater_chomp, charger_ram, raider_bite, raider_headbutt, soarer_peck, crusher_tail, crusher_scroll, crusher_maul, snatcher_bite. */
    public String move;
    /** Total swing length in ticks. */
    public Integer duration;
    /** Ticks within the swing that deal damage. */
    public List<Integer> hitTicks;
    /** Continuous hit window start tick; null plus hitTicks gives a discrete swing. */
    public Integer hitStart;
    /** Continuous hit window end tick, inclusive. */
    public Integer hitEnd;

    /** Hit every entity in box centered on the player instead of one front box; presets declare it. */
    public Boolean area;
    /** Reduce the front box to the single nearest entity (or the aimed entity); presets declare it. */
    public Boolean single;
    /**
     * Extra box size on each axis, passed to frontBox for front moves or to AABB.inflate around
     * the player's own box for area moves.
     */
    public Double inflateX;
    public Double inflateY;
    public Double inflateZ;

    /** Look-target reach for single-target moves. */
    public Double reach;
    /**
     * Scales WanAncientBeastsCombat.attackDamage for every hit; 1.0 keeps the base damage.
     */
    public Double damageMultiplier;
    /**
     * Knockback passed to each hit; the head variant of crusher_maul adds 1.0 to it when the swing
     * starts.
     */
    public Double knockback;
    /** Per-entity rehit cooldown inside a continuous window for area moves. */
    public Integer rehitTicks;
    /**
     * When true, every hit that succeeds also calls WanAncientBeastsCombat.breakShields on the
     * target.
     */
    public Boolean breakShields;

    /**
     * Move actually played this swing, which start and finish switch on; it differs from move only
     * for crusher_maul, which resolves to crusher_head or crusher_bite.
     */
    private transient String activeMove;
    /**
     * Ticks since use: -1 while idle, 0 right after use, and 1 on the first tick that follows.
     */
    private transient int elapsed = -1;
    /**
     * player.tickCount of the last processed tick, so a second tick call in the same game tick
     * does not advance the swing twice.
     */
    private transient int lastTick = -1;
    /**
     * Knockback for the current swing, fixed at use so the crusher_maul bonus lasts for the whole
     * swing.
     */
    private transient double activeKnockback;
    /**
     * Entities already struck inside the hit window, mapped to the ticks left before they may be
     * struck again; cleared by use and by finish.
     */
    private final transient Map<LivingEntity, Integer> hitCooldowns = new HashMap<>();

    public WanAncientBeastsMeleeAbility() {
        this.type = "abilityWanAncientBeastsMelee";
    }

    @Override
    public void addHooks() {
        // A missing move falls back to the charger_ram preset.
        if (this.move == null) {
            this.move = "charger_ram";
        }
        // applyPreset must run before the generic defaults below, because both fill only null
        // fields and whichever runs first wins. For example, raider_headbutt sets damageMultiplier
        // to 0.75 here, so the later 1.0 default leaves it alone.
        applyPreset();
        // Runs after the preset so that duration is already set, e.g. cooldown becomes 20 for
        // charger_ram or 73 for crusher_scroll.
        if (this.cooldown == null) {
            this.cooldown = this.duration;
        }
        // Window presets pass no tick list, and this empty list keeps hitTicks.contains in tick
        // from failing on null.
        if (this.hitTicks == null) {
            this.hitTicks = new ArrayList<>();
        }
        if (this.area == null) {
            this.area = false;
        }
        if (this.single == null) {
            this.single = false;
        }
        if (this.inflateX == null) {
            this.inflateX = 0.5;
        }
        if (this.inflateY == null) {
            this.inflateY = 1.0;
        }
        if (this.inflateZ == null) {
            this.inflateZ = 0.5;
        }
        if (this.reach == null) {
            this.reach = 3.0;
        }
        if (this.damageMultiplier == null) {
            this.damageMultiplier = 1.0;
        }
        if (this.knockback == null) {
            this.knockback = 0.4;
        }
        if (this.rehitTicks == null) {
            this.rehitTicks = 15;
        }
        if (this.breakShields == null) {
            this.breakShields = false;
        }
        super.addHooks();
    }

    /**
     * Maps each move name to its preset values, and explicit config values win because preset
     * fills only nulls. An unknown name gets only duration 20, and addHooks supplies every other
     * field.
     */
    private void applyPreset() {
        switch (this.move) {
            case "charger_ram" -> preset(20, List.of(9), null, null, false, false, 0.5, 1.0, 0.5, 1.0);
            case "raider_bite" -> preset(20, List.of(7), null, null, false, false, 0.5, 1.0, 0.5, 0.4);
            case "raider_headbutt" -> {
                preset(20, List.of(9), null, null, false, false, 0.5, 1.0, 0.5, 1.5);
                if (this.damageMultiplier == null) {
                    this.damageMultiplier = 0.75;
                }
            }
            case "soarer_peck" -> preset(20, List.of(9), null, null, false, true, 0.5, 1.0, 0.5, 0.6);
            case "crusher_tail" -> preset(25, null, 12, 20, true, false, 1.0, 2.0, 1.0, 0.9);
            case "crusher_scroll" -> preset(73, null, 6, 65, true, false, 1.0, 2.0, 1.0, 0.4);
            // Window 10..15 with single set: non-area window hits store MAX_VALUE, so the chosen
            // target is struck once per swing.
            case "crusher_maul" -> preset(18, null, 10, 15, false, true, 0.5, 1.0, 0.5, 0.4);
            case "eater_chomp" -> {
                preset(40, List.of(12, 32), null, null, false, true, 1.0, 1.5, 1.0, 0.5);
                if (this.breakShields == null) {
                    this.breakShields = true;
                }
            }
            case "snatcher_bite" -> {
                preset(20, List.of(8), null, null, false, true, 0.3, 0.5, 0.3, 0.2);
            }
            default -> {
                if (this.duration == null) {
                    this.duration = 20;
                }
            }
        }
    }

    /**
     * Fills each null field from the arguments. ticks is copied into a new ArrayList rather than
     * storing the List.of value, and a null start or end leaves the window unset, which makes the
     * swing discrete.
     */
    private void preset(int dur, @Nullable List<Integer> ticks, @Nullable Integer start, @Nullable Integer end,
                        boolean isArea, boolean isSingle, double ix, double iy, double iz, double kb) {
        if (this.duration == null) {
            this.duration = dur;
        }
        if (this.hitTicks == null && ticks != null) {
            this.hitTicks = new ArrayList<>(ticks);
        }
        if (this.hitStart == null) {
            this.hitStart = start;
        }
        if (this.hitEnd == null) {
            this.hitEnd = end;
        }
        if (this.area == null) {
            this.area = isArea;
        }
        if (this.single == null) {
            this.single = isSingle;
        }
        if (this.inflateX == null) {
            this.inflateX = ix;
        }
        if (this.inflateY == null) {
            this.inflateY = iy;
        }
        if (this.inflateZ == null) {
            this.inflateZ = iz;
        }
        if (this.knockback == null) {
            this.knockback = kb;
        }
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // A swing that is still running when hooks are removed is finished, so the client
        // animation state goes back to idle.
        if (this.elapsed >= 0 && this.player instanceof ServerPlayer serverPlayer) {
            finish(serverPlayer);
        }
        // elapsed is forced back to idle even when the player is not a ServerPlayer.
        this.elapsed = -1;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Refuses a new swing while one is running and reports that nothing was used.
        if (this.elapsed >= 0) {
            return false;
        }

        this.activeMove = this.move;
        this.activeKnockback = this.knockback;
        // crusher_maul picks head or bite with even odds; head adds 1.0 knockback, so the preset
        // 0.4 becomes 1.4.
        if ("crusher_maul".equals(this.move)) {
            boolean head = player.getRandom().nextBoolean();
            this.activeMove = head ? "crusher_head" : "crusher_bite";
            this.activeKnockback = this.knockback + (head ? 1.0 : 0.0);
        }
        // Resetting before start makes the first tick count from 1 and stops leftover cooldowns
        // from an interrupted swing shielding targets.
        this.elapsed = 0;
        this.hitCooldowns.clear();
        start(player);
        player.swing(InteractionHand.MAIN_HAND, true);
        return true;
    }

    /**
     * Sends the fake sync state that plays the creature's attack animation and, through
     * defaultSound, its sound. soarer_peck and eater_chomp play no sound here; the eater_chomp
     * bite sounds come from tick.
     */
    private void start(ServerPlayer player) {
        switch (this.activeMove) {
            case "charger_ram" -> {
                WanAncientBeastsFakeSync.send(player, "charger_attacking", 1);
                defaultSound(player, WabSounds.CHARGER_ATTACK.get(), 2.0F);
            }
            case "raider_bite" -> {
                WanAncientBeastsFakeSync.send(player, "raider_attack", Raider.AttackState.BITE.ordinal());
                defaultSound(player, WabSounds.RAIDER_BITE.get(), 2.0F);
            }
            case "raider_headbutt" -> {
                WanAncientBeastsFakeSync.send(player, "raider_attack", Raider.AttackState.HEADBUTT.ordinal());
                defaultSound(player, WabSounds.RAIDER_HEADBUTT.get(), 2.0F);
            }
            case "soarer_peck" -> WanAncientBeastsFakeSync.send(player, "soarer_attacking", 1);
            case "crusher_bite" -> {
                WanAncientBeastsFakeSync.send(player, "crusher_attack", Crusher.StateAttack.ATTACK.ordinal());
                defaultSound(player, WabSounds.CRUSHER_ATTACK.get(), 1.0F);
            }
            case "crusher_head" -> {
                WanAncientBeastsFakeSync.send(player, "crusher_attack", Crusher.StateAttack.HEAD.ordinal());
                defaultSound(player, WabSounds.CRUSHER_ATTACK.get(), 1.0F);
            }
            case "crusher_tail" -> {
                WanAncientBeastsFakeSync.send(player, "crusher_attack", Crusher.StateAttack.TAIL_SWIPE.ordinal());
                defaultSound(player, WabSounds.CRUSHER_ATTACK.get(), 1.0F);
            }
            case "crusher_scroll" -> {
                WanAncientBeastsFakeSync.send(player, "crusher_attack", Crusher.StateAttack.SCROLL.ordinal());
                defaultSound(player, WabSounds.CRUSHER_ATTACK_AREA.get(), 1.5F);
            }
            case "snatcher_bite" -> {
                // snatcher_bite passes duration as the animation length, and finish has no reset
                // case for it.
                WanAncientBeastsFakeSync.send(player, "snatcher_animation", Snatcher.AnimationState.BITE.ordinal(), this.duration);
                defaultSound(player, WabSounds.SNATCHER_BITE.get(), 1.0F);
            }
            case "eater_chomp" -> WanAncientBeastsFakeSync.send(player, "eater_state", Eater.State.BITE.ordinal());
            default -> {
            }
        }
    }

    /**
     * Plays the built-in sound only when no soundEventId is configured on the ability.
     */
    private void defaultSound(ServerPlayer player, SoundEvent sound, float volume) {
        if (this.soundEventId == null) {
            WanAncientBeastsCombat.playSound(player, sound, volume, 1.0F);
        }
    }

    /**
     * Clears swing state, then sends each move's idle value; activeMove is null only if no swing
     * has ever started.
     */
    private void finish(ServerPlayer player) {
        this.elapsed = -1;
        this.hitCooldowns.clear();
        if (this.activeMove == null) {
            return;
        }

        switch (this.activeMove) {
            case "charger_ram" -> WanAncientBeastsFakeSync.send(player, "charger_attacking", 0);
            case "raider_bite", "raider_headbutt" -> WanAncientBeastsFakeSync.send(player, "raider_attack", Raider.AttackState.NONE.ordinal());
            case "soarer_peck" -> WanAncientBeastsFakeSync.send(player, "soarer_attacking", 0);
            case "crusher_bite", "crusher_head", "crusher_tail", "crusher_scroll" -> WanAncientBeastsFakeSync.send(player, "crusher_attack", Crusher.StateAttack.NONE.ordinal());
            case "eater_chomp" -> WanAncientBeastsFakeSync.send(player, "eater_state", Eater.State.IDLE.ordinal());
            default -> {
            }
        }
    }

    @Override
    public void tick(float strength) {
        // Skips the tick when idle, when not on the server, or when this game tick was already
        // processed.
        if (this.elapsed < 0 || !(this.player instanceof ServerPlayer serverPlayer) || this.player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = this.player.tickCount;
        this.elapsed++;
        // Bite sounds at ticks 7 and 27 come five ticks before the eater_chomp hit ticks 12 and
        // 32.
        if ("eater_chomp".equals(this.activeMove) && (this.elapsed == 7 || this.elapsed == 27)) {
            WanAncientBeastsCombat.playSound(serverPlayer, WabSounds.EATER_BITE.get(), 1.0F, 1.0F);
        }
        // Cooldowns count down before striking, and entries that reach 0 are dropped so the entity
        // can be hit on this same tick. For crusher_scroll (window 6..65, rehitTicks 15), an
        // entity hit at 6 reaches 0 at 21 and is hit again, giving hits at 6, 21, 36 and 51.
        if (!this.hitCooldowns.isEmpty()) {
            this.hitCooldowns.replaceAll((entity, ticks) -> ticks - 1);
            this.hitCooldowns.values().removeIf(ticks -> ticks <= 0);
        }

        // Both bounds are needed and inclusive: crusher_tail's 12..20 strikes on nine ticks, but
        // with rehitTicks 15 each entity is hit only once.
        boolean window = this.hitStart != null && this.hitEnd != null
                && this.elapsed >= this.hitStart && this.elapsed <= this.hitEnd;
        if (window || this.hitTicks.contains(this.elapsed)) {
            strike(serverPlayer, window);
        }

        // The end check comes after strike, so a hit tick equal to duration still lands.
        if (this.elapsed >= this.duration) {
            finish(serverPlayer);
        }
    }

    private void strike(ServerPlayer player, boolean window) {
        List<LivingEntity> targets;
        if (this.area) {
            targets = WanAncientBeastsCombat.targetsIn(player,
                    player.getBoundingBox().inflate(this.inflateX, this.inflateY, this.inflateZ));
        } else {
            AABB box = WanAncientBeastsCombat.frontBox(player, this.inflateX, this.inflateY, this.inflateZ);
            if (this.single) {
                // Aimed entity within reach plus half the player's width, e.g. 3.0 + 0.6 * 0.5 =
                // 3.3. If nothing is aimed at or canHit rejects it, the nearest entity in the
                // front box by squared distance is used instead.
                LivingEntity target = getLookTarget(player, this.reach + player.getBbWidth() * 0.5, 0.5);
                if (target == null || !WanAncientBeastsCombat.canHit(player, target)) {
                    target = WanAncientBeastsCombat.targetsIn(player, box).stream()
                            .min(Comparator.comparingDouble(player::distanceToSqr))
                            .orElse(null);
                }
                targets = target == null ? List.of() : List.of(target);
            } else {
                targets = WanAncientBeastsCombat.targetsIn(player, box);
            }
        }

        // Damage is computed once per strike and shared by all targets.
        float damage = WanAncientBeastsCombat.attackDamage(player) * this.damageMultiplier.floatValue();
        for (LivingEntity target : targets) {
            if (this.hitCooldowns.containsKey(target)) {
                continue;
            }
            // Shields break only when hit reports success.
            if (WanAncientBeastsCombat.hit(player, target, damage, this.activeKnockback) && this.breakShields) {
                WanAncientBeastsCombat.breakShields(player, target);
            }
            // Only window strikes record cooldowns: area moves wait rehitTicks, and other moves
            // store MAX_VALUE, which never reaches zero within a swing. Discrete hitTicks record
            // nothing, so every listed tick can hit the same entity again, e.g. eater_chomp at 12
            // and 32.
            if (window) {
                this.hitCooldowns.put(target, this.area ? this.rehitTicks : Integer.MAX_VALUE);
            }
        }
        // Swings the arm again whenever targets were found, even if all of them were on cooldown.
        if (!targets.isEmpty()) {
            player.swing(InteractionHand.MAIN_HAND, true);
        }
    }

    @Override
    public WanAncientBeastsMeleeAbility copy() {
        // Copies only configuration, so the copy starts idle; hitTicks is duplicated so the two
        // abilities never share one list.
        WanAncientBeastsMeleeAbility ability = new WanAncientBeastsMeleeAbility();
        copyBridgeFieldsTo(ability);
        ability.move = this.move;
        ability.duration = this.duration;
        ability.hitTicks = this.hitTicks == null ? null : new ArrayList<>(this.hitTicks);
        ability.hitStart = this.hitStart;
        ability.hitEnd = this.hitEnd;
        ability.area = this.area;
        ability.single = this.single;
        ability.inflateX = this.inflateX;
        ability.inflateY = this.inflateY;
        ability.inflateZ = this.inflateZ;
        ability.reach = this.reach;
        ability.damageMultiplier = this.damageMultiplier;
        ability.knockback = this.knockback;
        ability.rehitTicks = this.rehitTicks;
        ability.breakShields = this.breakShields;
        return ability;
    }
}
