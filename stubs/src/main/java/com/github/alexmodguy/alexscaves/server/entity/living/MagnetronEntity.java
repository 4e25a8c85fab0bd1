// Stand-in for Alex's Caves (not its code): the magnetron keeps the form and punch it is given.
package com.github.alexmodguy.alexscaves.server.entity.living;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MagnetronEntity extends Mob {
    private boolean formed;
    private AttackPose attackPose;

    public MagnetronEntity(EntityType<? extends MagnetronEntity> type, Level level) {
        super(type, level);
    }

    public void setFormed(boolean formed) {
        this.formed = formed;
    }

    public boolean isFormed() {
        return this.formed;
    }

    public void setAttackPose(AttackPose attackPose) {
        this.attackPose = attackPose;
    }

    public AttackPose getAttackPose() {
        return this.attackPose;
    }

    public enum AttackPose {
        LEFT_PUNCH,
        RIGHT_PUNCH
    }
}
