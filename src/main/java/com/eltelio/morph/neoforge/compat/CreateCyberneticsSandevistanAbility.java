/*
 * Applies the Sandevistan mob effect for a configured number of ticks and can also switch on a
 * trail flag on the player through a named native call. trailTicks counts down on each server tick
 * and turns the flag off when it reaches zero, matching the effect's length. removeHooks turns the
 * trail off early if the countdown is still running, so the flag is not left on after the ability
 * is removed.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.morph.MorphFakeActions;
import com.perigrine3.createcybernetics.effect.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

public class CreateCyberneticsSandevistanAbility extends CreateCyberneticsAbility<CreateCyberneticsSandevistanAbility> {

    private static final String TRAIL_SETTER = "createcybernetics$setSandevistanTrailActive";

    public Integer durationTicks;
    public Integer amplifier;
    public Boolean trail;

    /**
     * Ticks left before the trail is switched off, where 0 means nothing is pending; transient
     * keeps it out of the serialized config.
     */
    private transient int trailTicks = 0;

    public CreateCyberneticsSandevistanAbility() {
        this.type = "abilityCyberneticsSandevistan";
    }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 180;
        if (this.durationTicks == null) this.durationTicks = 80;
        if (this.amplifier == null) this.amplifier = 0;
        if (this.trail == null) this.trail = Boolean.TRUE;
        if (this.soundEventId == null) this.soundEventId = "createcybernetics:sandy_startup";
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, this.durationTicks,
                this.amplifier, false, false, true));
        if (this.trail) {
            // A second use while the trail is running restarts the countdown at the full duration.
            this.trailTicks = this.durationTicks;
            MorphFakeActions.nativeCall(player, TRAIL_SETTER, true);
        }
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        // The pre-decrement switches the flag off on exactly the durationTicks-th tick, for
        // example the 80th. A count already at 0 is never decremented, so the off call is sent
        // once.
        if (this.trailTicks > 0 && --this.trailTicks == 0) {
            MorphFakeActions.nativeCall(player, TRAIL_SETTER, false);
        }
    }

    @Override
    public void removeHooks() {
        // The off call is sent only while a countdown is live, and only when the holder is a
        // server player.
        if (this.trailTicks > 0 && this.player instanceof ServerPlayer serverPlayer) {
            MorphFakeActions.nativeCall(serverPlayer, TRAIL_SETTER, false);
        }
        this.trailTicks = 0;
        super.removeHooks();
    }
}
