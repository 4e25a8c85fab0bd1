// Stand-in for Witchery (not its code): Leonard, whose brew phase picks the potions he throws, and
// whose throw animation is printed.
package dev.sterner.witchery.content.entity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class LeonardEntity extends AnimatedMob {
    public static final EntityDataAccessor<Integer> DATA_PHASE = new EntityDataAccessor<>();
    private static final List<List<Holder<Potion>>> BREWS = List.of(List.of(Potions.POISON, Potions.WEAKNESS),
            List.of(Potions.SLOWNESS, Potions.HARMING), List.of(Potions.HARMING, Potions.POISON));

    public LeonardEntity(EntityType<? extends LeonardEntity> type, Level level) {
        super(type, level);
    }

    public int getPhase() {
        Integer phase = this.getEntityData().get(DATA_PHASE);
        return phase == null ? 0 : phase;
    }

    public Holder<Potion> selectPotion() {
        List<Holder<Potion>> brews = BREWS.get(Math.floorMod(this.getPhase(), BREWS.size()));
        return brews.get(this.getRandom().nextInt(brews.size()));
    }

    public void triggerThrowAnim() {
        this.setAnimation("throw");
    }
}
