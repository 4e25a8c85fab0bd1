// Stand-in for DOG (not its code): the Devourer's head. It keeps its charge tell, phase and
// phase-two flag as they are set, plays the animations it is asked to, and flies along its look
// in its own step; its AI is not rebuilt.
package it.yuruni.dog.entity.boss;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;

public class DevourerHeadEntity extends Mob implements GeoEntity {
    private static final EntityDataAccessor<Boolean> DATA_PHASE2 = new EntityDataAccessor<>();
    private ChargeTell chargeTell = ChargeTell.NONE;
    private DevourerPhase phase = DevourerPhase.IDLE;

    public DevourerHeadEntity(EntityType<? extends DevourerHeadEntity> type, Level level) {
        super(type, level);
        this.getEntityData().set(DATA_PHASE2, false);
    }

    public void setChargeTell(ChargeTell chargeTell) {
        this.chargeTell = chargeTell;
    }

    public ChargeTell getChargeTell() {
        return this.chargeTell;
    }

    public void setPhase(DevourerPhase phase) {
        this.phase = phase;
    }

    public DevourerPhase getPhase() {
        return this.phase;
    }

    public boolean isPhaseTwo() {
        return this.getEntityData().get(DATA_PHASE2);
    }

    @Override
    public void tick() {
        super.tick();
        this.aiStep();
    }

    public void aiStep() {
        this.setNoGravity(true);
        this.move(this.getLookAngle().scale(0.5));
    }

    public enum ChargeTell {
        NONE,
        LOCK,
        SURGE
    }
}
