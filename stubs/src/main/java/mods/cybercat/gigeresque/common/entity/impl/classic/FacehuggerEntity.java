// Stand-in for Gigeresque (not its code): the facehugger, an alien that keeps whether it is
// infertile.
package mods.cybercat.gigeresque.common.entity.impl.classic;

import mods.cybercat.gigeresque.common.entity.AlienEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FacehuggerEntity extends AlienEntity {
    private boolean infertile;

    public FacehuggerEntity(EntityType<? extends FacehuggerEntity> type, Level level) {
        super(type, level);
    }

    public boolean isInfertile() {
        return this.infertile;
    }

    public void setIsInfertile(boolean infertile) {
        this.infertile = infertile;
    }
}
