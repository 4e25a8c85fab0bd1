/*
 * Launches the player forward and upward, then resets fall distance for the rest of the leap. use
 * can require ground contact, scales the horizontal look by forward, adds the upward speed and
 * starts airTicks. serverTick resets fall distance on each tick until a landing or a timeout ends
 * the tracking.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Leaps forward along the horizontal look direction; fall distance is reset until the player lands again.
 */
public class MutantMonstersPounceAbility extends MutantMonstersAbility<MutantMonstersPounceAbility> {

    public Double forward;
    public Double up;
    public Boolean requireGround;

    /**
     * -1 when no leap is being tracked.
     */
    private transient int airTicks = -1;

    public MutantMonstersPounceAbility() {
        this.type = "abilityMutantMonstersPounce";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 40;
        if (this.forward == null) this.forward = 1.4;
        if (this.up == null) this.up = 0.6;
        if (this.requireGround == null) this.requireGround = true;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        if (this.requireGround && !player.onGround()) return false;
        Vec3 dir = horizontalLook(player).scale(this.forward);
        launch(player, new Vec3(dir.x, this.up, dir.z));
        this.airTicks = 0;
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        if (this.airTicks < 0) return;
        player.resetFallDistance();
        this.airTicks++;
        // For the first 3 ticks onGround is ignored, so the takeoff tick does not end the leap at
        // once; after 60 ticks the tracking stops even if the player never lands.
        if ((this.airTicks > 3 && player.onGround()) || this.airTicks > 60) this.airTicks = -1;
    }
}
