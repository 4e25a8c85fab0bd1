// Stand-in for Create Cybernetics (not its code): what its cyberzombie, cyberskeleton and ripper
// share here, an aggressive pose that is kept and printed when it changes.
package com.perigrine3.createcybernetics.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import standin.host.Out;

public class PosingMob extends Mob {
    public PosingMob(EntityType<? extends PosingMob> type, Level level) {
        super(type, level);
    }

    @Override
    public void setAggressive(boolean aggressive) {
        super.setAggressive(aggressive);
        Out.print(this.level().isClientSide ? "client" : "server", "aggressive pose " + (aggressive ? "on" : "off") + " for " + this);
    }
}
