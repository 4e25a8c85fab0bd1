package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import java.util.ArrayList;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Witchery leap: a one-shot velocity boost along the player's horizontal look
 * direction plus an upward push, with optional self effects and a particle burst.
 */
public class WitcheryLeapAbility extends BridgeAbility<WitcheryLeapAbility> {

    /** Horizontal speed of the leap (default 1.4). */
    public Double forward;
    /** Added to the vertical (default 0.5). */
    public Double up;
    /** Extra effects applied to the player. */
    public ArrayList<MorphTraitData.EffectEntry> selfEffects;
    /** Particle id burst at the origin (optional). */
    public String particleId;
    /**
     * Particles in the burst (default 20).
     */
    public Integer particleCount;
    /** Reset the fall distance on leap (default true). */
    public Boolean negateFall;

    public WitcheryLeapAbility() { this.type = "abilityWitcheryLeap"; }

    @Override
    public void addHooks() {
        if (this.cooldown == null) this.cooldown = 80;
        if (this.forward == null) this.forward = 1.4;
        if (this.up == null) this.up = 0.5;
        if (this.particleCount == null) this.particleCount = 20;
        if (this.negateFall == null) this.negateFall = true;
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        Vec3 look = player.getViewVector(1f);
        Vec3 horiz = new Vec3(look.x, 0, look.z);
        // Looking straight up or down leaves almost no horizontal part (length under 0.001). The
        // leap then has no forward push, only the vertical one.
        horiz = horiz.lengthSqr() < 1.0e-6 ? Vec3.ZERO : horiz.normalize();
        // Keep any existing upward motion and add the leap's push on top.
        player.setDeltaMovement(horiz.x * this.forward,
                Math.max(player.getDeltaMovement().y, 0) + this.up,
                horiz.z * this.forward);
        // Makes the server send the new velocity to the client.
        player.hurtMarked = true;
        if (this.negateFall) player.fallDistance = 0f;
        MorphTraitData.applyEffects(player, this.selfEffects);
        if (this.particleId != null && player.level() instanceof ServerLevel level) {
            // A malformed particleId makes ResourceLocation.parse throw. Catching it loses only
            // the burst; the leap still counts as used.
            try {
                var type = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(this.particleId));
                // Only particle types that are their own options can be sent without extra
                // parameters. Other types are skipped.
                if (type instanceof ParticleOptions po) {
                    level.sendParticles(po, player.getX(), player.getY() + 0.2, player.getZ(), this.particleCount, 0.4, 0.2, 0.4, 0.05);
                }
            } catch (RuntimeException ignored) { }
        }
        return true;
    }

    @Override
    public WitcheryLeapAbility copy() {
        WitcheryLeapAbility copy = new WitcheryLeapAbility();
        copyBridgeFieldsTo(copy);
        copy.type = this.type;
        copy.forward = this.forward;
        copy.up = this.up;
        copy.selfEffects = this.selfEffects;
        copy.particleId = this.particleId;
        copy.particleCount = this.particleCount;
        copy.negateFall = this.negateFall;
        return copy;
    }
}
