// Stand-in for Create Cybernetics (not its code): the ripper, with the Sandevistan's afterimage
// trail that the mod gives living entities; the trail's state is kept and printed.
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.host.Out;

public class RipperEntity extends PosingMob {
    private boolean sandevistanTrail;

    public RipperEntity(EntityType<? extends RipperEntity> type, Level level) {
        super(type, level);
    }

    public void createcybernetics$setSandevistanTrailActive(boolean active) {
        this.sandevistanTrail = active;
        Out.print(this.level().isClientSide ? "client" : "server", "sandevistan trail " + (active ? "on" : "off") + " for " + this);
    }

    public boolean createcybernetics$isSandevistanTrailActive() {
        return this.sandevistanTrail;
    }
}
