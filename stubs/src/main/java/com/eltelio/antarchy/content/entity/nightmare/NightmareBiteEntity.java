// Stand-in for Antarchy (not its code): a nightmare's bite. It closes in on the player it hunts,
// from the side it approaches, and snaps; phase two bites harder. A target that is no player, or
// is gone, is left alone and the bite fades.
package com.eltelio.antarchy.content.entity.nightmare;

import com.eltelio.antarchy.Antarchy;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class NightmareBiteEntity extends Entity {
    private static final int SNAP_TICKS = 10;

    public UUID targetId;
    public int approachSide = 1;
    private boolean phaseTwo;

    public NightmareBiteEntity(EntityType<? extends NightmareBiteEntity> type, Level level) {
        super(type, level);
    }

    public static void spawnAt(ServerLevel level, Player target, boolean phaseTwo) {
        NightmareBiteEntity bite = new NightmareBiteEntity(Antarchy.NIGHTMARE_BITE.get(), level);
        bite.targetId = target.getUUID();
        bite.approachSide = level.getRandom().nextBoolean() ? 1 : -1;
        bite.setPhaseTwo(phaseTwo);
        bite.updateTrackingPosition(target, 0.0);
        level.addFreshEntity(bite);
    }

    public void setPhaseTwo(boolean phaseTwo) {
        this.phaseTwo = phaseTwo;
    }

    /**
     * Stands beside the target on the approach side, closing in as progress goes from 0 to 1.
     */
    public void updateTrackingPosition(LivingEntity target, double progress) {
        double offset = this.approachSide * (target.getBbWidth() * 0.5 + 1.0) * (1.0 - progress);
        this.setPos(target.getX() + offset, target.getY(), target.getZ());
    }

    @Override
    public void tick() {
        super.tick();
        Player target = this.targetId == null ? null : this.level().getPlayerByUUID(this.targetId);
        if (target == null || !target.isAlive() || this.tickCount > SNAP_TICKS) {
            this.discard();
            return;
        }
        this.updateTrackingPosition(target, (double) this.tickCount / SNAP_TICKS);
        if (this.tickCount == SNAP_TICKS) {
            target.hurt(this.damageSources().magic(), this.phaseTwo ? 9.0F : 6.0F);
        }
    }
}
