// Stand-in for Mutant Monsters (not its code): a small creeper that keeps its charge, tameness,
// owner and explode state (entity data EXPLODE_STATE) as they are set.
package fuzs.mutantmonsters.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class CreeperMinion extends Mob {
    private static final EntityDataAccessor<Integer> EXPLODE_STATE = new EntityDataAccessor<>();
    private boolean charged;
    private boolean tame;
    @Nullable
    private UUID ownerUUID;

    public CreeperMinion(EntityType<? extends CreeperMinion> type, Level level) {
        super(type, level);
        this.getEntityData().set(EXPLODE_STATE, -1);
    }

    public boolean isCharged() {
        return this.charged;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        this.tame = tame;
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public void setOwnerUUID(@Nullable UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }
}
