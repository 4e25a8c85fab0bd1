// Stand-in for Witchery (not its code): the parasitic louse, which carries an effect it took from
// what it fed on.
package dev.sterner.witchery.content.entity;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class ParasiticLouseEntity extends Mob {
    @Nullable
    private MobEffectInstance effect;

    public ParasiticLouseEntity(EntityType<? extends ParasiticLouseEntity> type, Level level) {
        super(type, level);
    }

    @Nullable
    public MobEffectInstance getEffect() {
        return this.effect;
    }

    public void setEffect(@Nullable MobEffectInstance effect) {
        this.effect = effect;
    }
}
