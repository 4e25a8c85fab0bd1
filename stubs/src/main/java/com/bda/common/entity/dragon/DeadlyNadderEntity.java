// Stand-in for BDA (not its code): the Deadly Nadder, a mob that can be sent somewhere; it keeps
// the action it is set to and prints it.
package com.bda.common.entity.dragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import standin.host.Out;

public class DeadlyNadderEntity extends PathfinderMob {
    private String nadderAction = "NONE";

    public DeadlyNadderEntity(EntityType<? extends DeadlyNadderEntity> type, Level level) {
        super(type, level);
    }

    public void setNadderAction(String action) {
        this.nadderAction = action;
        Out.print(this.level().isClientSide ? "client" : "server", "nadder action " + action + " on " + this);
    }

    public String getNadderAction() {
        return this.nadderAction;
    }
}
