// Stand-in for Alex's Caves (not its code): the tremorzilla keeps its beam state as it is set.
package com.github.alexmodguy.alexscaves.server.entity.living;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.host.Out;

public class TremorzillaEntity extends Mob {
    public Vec3 beamServerTarget;
    private int maxBeamTime = 100;
    private boolean firing;
    private int charge;
    private Vec3 beamEndPosition;

    public TremorzillaEntity(EntityType<? extends TremorzillaEntity> type, Level level) {
        super(type, level);
    }

    public void setFiring(boolean firing) {
        this.firing = firing;
        // Unlike Alex's Caves, this setter also prints a line through Out, tagged client or server
        // by the level's side, each time the beam is switched.
        Out.print(this.level().isClientSide ? "client" : "server", "tremorzilla beam " + (firing ? "firing" : "off") + " on " + this);
    }

    public boolean isFiring() {
        return this.firing;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getCharge() {
        return this.charge;
    }

    public void setBeamEndPosition(Vec3 beamEndPosition) {
        this.beamEndPosition = beamEndPosition;
    }

    public Vec3 getBeamEndPosition() {
        return this.beamEndPosition;
    }

    public int getMaxBeamTime() {
        return this.maxBeamTime;
    }
}
