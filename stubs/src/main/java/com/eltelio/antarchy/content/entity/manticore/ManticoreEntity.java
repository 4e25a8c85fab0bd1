// Stand-in for Antarchy (not its code): a manticore, which keeps the player who summoned it and is
// allied to them.
package com.eltelio.antarchy.content.entity.manticore;

import com.eltelio.antarchy.content.entity.AntarchyMob;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ManticoreEntity extends AntarchyMob {
    private UUID summoner;

    public ManticoreEntity(EntityType<? extends ManticoreEntity> type, Level level) {
        super(type, level);
    }

    public void markPlayerSummoned(UUID player) {
        this.summoner = player;
    }

    public boolean isPlayerSummoned() {
        return this.summoner != null;
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        return other.getUUID().equals(this.summoner) || super.isAlliedTo(other);
    }
}
