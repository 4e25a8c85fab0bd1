/*
 * Turns the spit into a held spray: use starts spraying, tick fires spits at an interval, and
 * release or reaching maxDuration stops the spray and starts the cooldown. spraying and sprayTicks
 * are transient state shared by use, tick and stop. holdToUse is always forced on.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.server.level.ServerPlayer;

public class GigeresqueAcidSprayAbility extends GigeresqueAcidSpitAbility {
    public Integer intervalTicks;
    public Integer maxDuration;

    private transient boolean spraying;
    private transient int sprayTicks;

    public GigeresqueAcidSprayAbility() {
        this.type = "abilityGigeresqueAcidSpray";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) {
            this.cooldown = 160;
        }

        if (this.spreadDegrees == null) {
            this.spreadDegrees = 15.0;
        }

        if (this.anim == null) {
            this.anim = "sendSpray";
        }

        if (this.intervalTicks == null) {
            this.intervalTicks = 4;
        }

        if (this.maxDuration == null) {
            this.maxDuration = 60;
        }

        // holdToUse is forced on whatever the configuration says, and spraying is reset so a spray
        // from before re-hooking does not carry on.
        this.holdToUse = true;
        this.spraying = false;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        this.spraying = true;
        this.sprayTicks = 0;
        anim(player, this.anim, 0);
        return true;
    }

    @Override
    protected void onRelease(ServerPlayer player) {
        stop();
    }

    /**
     * Starts the cooldown only while spraying, so a release after a timed-out spray does not start
     * it a second time.
     */
    private void stop() {
        if (this.spraying) {
            this.spraying = false;
            startCooldown();
        }
    }

    @Override
    public void tick(float strength) {
        // firstTickThisTick limits the spray to one step per player tick even if tick is called
        // more often.
        if (!this.spraying || !(this.player instanceof ServerPlayer serverPlayer) || !firstTickThisTick()) {
            return;
        }

        // With the default interval of 4, spits fire at sprayTicks 0, 4, 8 and so on, so the first
        // one is immediate. Math.max(1, ...) avoids a modulo by zero. The animation is sent again
        // every 20 steps after the first.
        if (this.sprayTicks % Math.max(1, this.intervalTicks) == 0) {
            spit(serverPlayer, this.spreadDegrees);
        }

        if (this.sprayTicks > 0 && this.sprayTicks % 20 == 0) {
            anim(serverPlayer, this.anim, 0);
        }

        this.sprayTicks++;

        // With the default maxDuration of 60, the spray stops after 60 steps, having fired 15
        // spits at steps 0 through 56.
        if (this.sprayTicks >= this.maxDuration) {
            stop();
        }
    }
}
