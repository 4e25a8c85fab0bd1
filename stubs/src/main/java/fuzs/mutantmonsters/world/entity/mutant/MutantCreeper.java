// Stand-in for Mutant Monsters (not its code): the mutant creeper keeps its charge, charging and
// jump-attack state as they are set.
package fuzs.mutantmonsters.world.entity.mutant;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MutantCreeper extends Mob {
    private boolean charged;
    private boolean charging;
    private boolean jumpAttacking;
    private int jumpTick;

    public MutantCreeper(EntityType<? extends MutantCreeper> type, Level level) {
        super(type, level);
    }

    public boolean isCharged() {
        return this.charged;
    }

    private void setCharged(boolean charged) {
        this.charged = charged;
    }

    public boolean isCharging() {
        return this.charging;
    }

    private void setCharging(boolean charging) {
        this.charging = charging;
    }

    public boolean isJumpAttacking() {
        return this.jumpAttacking;
    }

    private void setJumpAttacking(boolean jumpAttacking) {
        this.jumpAttacking = jumpAttacking;
    }
}
