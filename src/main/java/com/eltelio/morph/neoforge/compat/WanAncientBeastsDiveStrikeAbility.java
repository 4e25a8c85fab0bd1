/*
 * Implements an airborne dive attack on the server. use launches the player downward along the
 * look direction and opens a window of ticks. During that window, tick checks for living targets
 * around the player's inflated bounding box. The first tick that finds any hits all of them, with
 * damage scaled by the distance moved since the previous tick and capped by maxMultiplier, and
 * then closes the window. The Soarer attacking animation is turned on at impact and turned off 20
 * ticks later through endLater.
 */
package com.eltelio.morph.neoforge.compat;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Dives along the look direction while airborne; on contact, damage scales
 * with the dive speed (faster => harder).
 */
public class WanAncientBeastsDiveStrikeAbility extends BridgeAbility<WanAncientBeastsDiveStrikeAbility> {
    public Double diveSpeed;
    public Integer windowTicks;
    public Double baseMultiplier;
    public Double speedMultiplier;
    public Double maxMultiplier;
    public Double knockback;
    public Double inflate;

    /**
     * Remaining ticks of the dive window; zero means no dive is active.
     */
    private transient int ticksLeft;
    private transient int lastTick = -1;
    /**
     * Position at the previous dive tick, used to measure per-tick speed.
     */
    private transient Vec3 lastPos;
    /**
     * Countdown until the attacking animation is switched off after a hit.
     */
    private transient int endLater;

    public WanAncientBeastsDiveStrikeAbility() {
        this.type = "abilityWanAncientBeastsDiveStrike";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 100;
        }
        if (this.diveSpeed == null) {
            this.diveSpeed = 1.6D;
        }
        if (this.windowTicks == null) {
            this.windowTicks = 40;
        }
        if (this.baseMultiplier == null) {
            this.baseMultiplier = 1.0D;
        }
        if (this.speedMultiplier == null) {
            this.speedMultiplier = 1.5D;
        }
        if (this.maxMultiplier == null) {
            this.maxMultiplier = 4.0D;
        }
        if (this.knockback == null) {
            this.knockback = 1.0D;
        }
        if (this.inflate == null) {
            this.inflate = 0.6D;
        }
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // If a dive window or the post-hit countdown is still active, an off message is sent
        // before both are cleared.
        if ((this.ticksLeft > 0 || this.endLater > 0) && this.player instanceof ServerPlayer sp) {
            WanAncientBeastsFakeSync.send(sp, WanAncientBeastsFakeSync.SOARER_ATTACKING, 0);
        }
        this.ticksLeft = 0;
        this.endLater = 0;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // A second dive is refused while one is active.
        if (this.ticksLeft > 0) {
            return false;
        }
        if (player.onGround() || player.isInWater()) {
            player.displayClientMessage(Component.translatable("morph.trait.abilityWanAncientBeastsDiveStrike.airborne"), true);
            return false;
        }

        Vec3 look = player.getLookAngle();
        // The vertical part is forced to at most -0.6 before normalizing, so a level look still
        // dives. For example, look (0.8, 0, 0.6) becomes (0.8, -0.6, 0.6), with length about
        // 1.166. Normalized and scaled by 1.6, that gives about (1.098, -0.823, 0.823).
        Vec3 dive = new Vec3(look.x, Math.min(look.y, -0.6D), look.z).normalize().scale(this.diveSpeed);
        player.setDeltaMovement(dive);
        // hurtMarked makes the server push the new velocity to the player's client.
        player.hurtMarked = true;
        player.setSprinting(true);
        this.ticksLeft = this.windowTicks;
        this.lastPos = player.position();
        return true;
    }

    @Override
    public void tick(float strength) {
        if (!(this.player instanceof ServerPlayer player) || player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = player.tickCount;

        // This countdown runs even outside a dive window, and the off message goes out on the tick
        // it reaches zero.
        if (this.endLater > 0 && --this.endLater == 0) {
            WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.SOARER_ATTACKING, 0);
        }
        if (this.ticksLeft <= 0) {
            return;
        }
        this.ticksLeft--;

        Vec3 currentPos = player.position();
        // Blocks moved since the last tick stand in for speed; the first tick after use compares
        // against the launch position.
        double distance = this.lastPos == null ? 0 : currentPos.distanceTo(this.lastPos);
        this.lastPos = currentPos;
        // Fall distance is cleared on every dive tick so the dive builds up no fall damage.
        player.fallDistance = 0.0F;

        AABB box = player.getBoundingBox().inflate(this.inflate);
        List<LivingEntity> targets = WanAncientBeastsCombat.targetsIn(player, box);
        if (!targets.isEmpty()) {
            // Example with defaults: moving 1.2 blocks in a tick gives 1.0 + 1.2*1.5 = 2.8. Moving
            // 2.5 blocks gives 4.75, which is capped at 4.0.
            double multiplier = Math.min(this.maxMultiplier, this.baseMultiplier + distance * this.speedMultiplier);
            float damage = WanAncientBeastsCombat.attackDamage(player) * (float) multiplier;
            for (LivingEntity target : targets) {
                WanAncientBeastsCombat.hit(player, target, damage, this.knockback);
            }
            player.swing(InteractionHand.MAIN_HAND, true);
            WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.SOARER_ATTACKING, 1);
            // A hit closes the window at once, so each dive strikes on one tick only.
            this.ticksLeft = 0;
            this.endLater = 20;
            return;
        }
        // Landing or entering water without a hit ends the window without any message.
        if (player.onGround() || player.isInWater()) {
            this.ticksLeft = 0;
        }
    }

    @Override
    public WanAncientBeastsDiveStrikeAbility copy() {
        WanAncientBeastsDiveStrikeAbility copy = new WanAncientBeastsDiveStrikeAbility();
        copyBridgeFieldsTo(copy);
        copy.diveSpeed = this.diveSpeed;
        copy.windowTicks = this.windowTicks;
        copy.baseMultiplier = this.baseMultiplier;
        copy.speedMultiplier = this.speedMultiplier;
        copy.maxMultiplier = this.maxMultiplier;
        copy.knockback = this.knockback;
        copy.inflate = this.inflate;
        return copy;
    }
}
