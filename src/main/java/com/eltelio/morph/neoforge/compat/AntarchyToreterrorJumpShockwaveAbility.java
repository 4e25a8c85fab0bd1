package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Two-step ability. use launches the player up and forward; tick sends a shockwave through the
 * ground around the player when they land.
 */
public class AntarchyToreterrorJumpShockwaveAbility extends BridgeAbility<AntarchyToreterrorJumpShockwaveAbility> {
    public Double jumpUp;
    public Double jumpForward;
    public Double radius;
    public Double damage;
    public Double knockback;

    /**
     * Per-use state that copy() does not carry over. hasLeftGround is needed because the player is
     * still on the ground on the tick after the launch.
     */
    private transient boolean airborne;
    private transient boolean hasLeftGround;

    public AntarchyToreterrorJumpShockwaveAbility() {
        this.type = "abilityAntarchyToreterrorJumpShockwave";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 100;
        if (this.jumpUp == null) this.jumpUp = 0.8D;
        if (this.jumpForward == null) this.jumpForward = 0.6D;
        if (this.radius == null) this.radius = 5.0D;
        if (this.damage == null) this.damage = 8.0D;
        if (this.knockback == null) this.knockback = 1.2D;
        if (this.animControllerName == null) this.animControllerName = "main_controller";
        if (this.animName == null) this.animName = "jump";
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        if (!this.airborne || !(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (!this.hasLeftGround) {
            this.hasLeftGround = !serverPlayer.onGround();
            return;
        }
        if (serverPlayer.onGround()) {
            this.airborne = false;
            AntarchyToreterrorSpinAbility.hitAround(serverPlayer, this.radius, this.damage, this.knockback);
            serverPlayer.level().playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 0.8F);
        }
    }

    /**
     * The leap starts only from the ground, and never while a previous one is in the air.
     */
    @Override
    protected boolean use(ServerPlayer player) {
        if (this.airborne || !player.onGround()) {
            return false;
        }
        Vec3 look = player.getViewVector(1.0F);
        player.setDeltaMovement(look.x * this.jumpForward, this.jumpUp, look.z * this.jumpForward);
        // Marks the player so the new velocity reaches the client, which moves them.
        player.hurtMarked = true;
        this.airborne = true;
        this.hasLeftGround = false;
        return true;
    }

    @Override
    public AntarchyToreterrorJumpShockwaveAbility copy() {
        AntarchyToreterrorJumpShockwaveAbility ability = new AntarchyToreterrorJumpShockwaveAbility();
        this.copyBridgeFieldsTo(ability);
        ability.jumpUp = this.jumpUp;
        ability.jumpForward = this.jumpForward;
        ability.radius = this.radius;
        ability.damage = this.damage;
        ability.knockback = this.knockback;
        return ability;
    }
}
