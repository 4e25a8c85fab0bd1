/*
 * Drives the Glider party animation for a morphed player on the server. A manual toggle from use,
 * and a periodic scan for a jukebox holding a record when autoDance is on, both feed update.
 * update sends the party flag through WanAncientBeastsFakeSync only when the combined state
 * changes. tick ends a manual dance once the player leaves the spot or the ground, and removeHooks
 * sends an off message if the party was last sent as on.
 */
package com.eltelio.morph.neoforge.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Toggles the Glider party dance; a jukebox with a record within
 * {@code jukeboxRange} blocks also makes it party while {@code autoDance} is on.
 */
public class WanAncientBeastsDanceAbility extends BridgeAbility<WanAncientBeastsDanceAbility> {
    public Integer jukeboxRange;
    public Boolean autoDance;

    /**
     * Set by use; tick clears it when the player moves or leaves the ground.
     */
    private transient boolean manual;
    private transient boolean nearJukebox;
    /**
     * The party value last sent to the client; update compares against it so each change is sent
     * once.
     */
    private transient boolean sentParty;
    /**
     * Starts at -1 so the first call always runs; later calls in the same player tick are skipped.
     */
    private transient int lastTick = -1;
    /**
     * Position where the manual dance was toggled; tick measures movement from it.
     */
    private transient Vec3 danceOrigin;

    public WanAncientBeastsDanceAbility() {
        this.type = "abilityWanAncientBeastsDance";
    }

    @Override
    public void addHooks() {
        // Defaults fill in only values that were not configured.
        if (this.cooldown == null) {
            this.cooldown = 10;
        }
        if (this.jukeboxRange == null) {
            this.jukeboxRange = 3;
        }
        if (this.autoDance == null) {
            this.autoDance = true;
        }
        super.addHooks();
    }

    @Override
    public void removeHooks() {
        super.removeHooks();
        // The off message goes out only if the party was last sent as on.
        if (this.sentParty && this.player instanceof ServerPlayer sp) {
            WanAncientBeastsFakeSync.send(sp, WanAncientBeastsFakeSync.GLIDER_PARTY, 0);
        }
        this.manual = false;
        this.nearJukebox = false;
        this.sentParty = false;
    }

    @Override
    protected boolean use(ServerPlayer player) {
        this.manual = !this.manual;
        // Recorded on every toggle, including toggling off, so a later dance measures from its own
        // starting spot.
        this.danceOrigin = player.position();
        update(player);
        return true;
    }

    @Override
    public void tick(float strength) {
        if (!(this.player instanceof ServerPlayer player) || player.tickCount == this.lastTick) {
            return;
        }
        this.lastTick = player.tickCount;

        Vec3 currentPos = player.position();
        // 0.25 is a squared distance, so moving more than 0.5 blocks from the origin, or leaving
        // the ground, ends the manual dance.
        if (this.manual && this.danceOrigin != null
                && (currentPos.distanceToSqr(this.danceOrigin) > 0.25 || !player.onGround())) {
            this.manual = false;
        }

        // The scan reads (2*range+1)^3 blocks, which is 343 for range 3, so it runs only every 20
        // ticks. When autoDance is off, nearJukebox keeps its last value.
        if (this.autoDance && player.tickCount % 20 == 0) {
            this.nearJukebox = findPlayingJukebox(player);
        }
        update(player);
        // Periodically resend the party state while dancing.
        if (this.sentParty && player.tickCount % 100 == 0) {
            WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.GLIDER_PARTY, 1);
        }
    }

    private void update(ServerPlayer player) {
        // Either source keeps the party on; for example, manual off with a jukebox near still
        // sends 1.
        boolean shouldParty = this.manual || this.nearJukebox;
        if (shouldParty != this.sentParty) {
            this.sentParty = shouldParty;
            WanAncientBeastsFakeSync.send(player, WanAncientBeastsFakeSync.GLIDER_PARTY, shouldParty ? 1 : 0);
        }
    }

    private boolean findPlayingJukebox(ServerPlayer player) {
        BlockPos origin = player.blockPosition();
        int range = this.jukeboxRange;
        // Covers a cube from origin-range to origin+range inclusive on every axis and returns at
        // the first jukebox with a record.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-range, -range, -range),
                origin.offset(range, range, range))) {
            BlockState state = player.level().getBlockState(pos);
            if (state.getBlock() instanceof JukeboxBlock && state.getValue(JukeboxBlock.HAS_RECORD)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WanAncientBeastsDanceAbility copy() {
        // Transient runtime state is not copied, so the copy starts idle.
        WanAncientBeastsDanceAbility copy = new WanAncientBeastsDanceAbility();
        copyBridgeFieldsTo(copy);
        copy.jukeboxRange = this.jukeboxRange;
        copy.autoDance = this.autoDance;
        return copy;
    }
}
