package com.eltelio.morph.api.mob.trait;

import net.minecraft.core.BlockPos;

/**
 * Burns the player in daylight under open sky, as undead mobs burn, unless wet. A baby form is
 * spared when {@code childrenAreImmune} is set.
 */
public class SunburnTrait extends Trait<SunburnTrait> {
    public Boolean childrenAreImmune;

    public SunburnTrait() {
        this.type = "traitSunburn";
    }

    @Override
    public void addHooks() {
        if (this.childrenAreImmune == null) this.childrenAreImmune = true;
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        if (this.player == null || this.player.level().isClientSide || strength < 1.0F || !this.player.level().isDay()) return;
        if (this.childrenAreImmune && this.livingInstance != null && this.livingInstance.isBaby()) return;
        BlockPos eyes = BlockPos.containing(this.player.getX(), this.player.getEyeY(), this.player.getZ());
        if (this.player.level().canSeeSky(eyes) && !this.player.isInWaterOrRain()) {
            this.player.igniteForSeconds(8.0F);
        }
    }

    @Override
    public SunburnTrait copy() {
        SunburnTrait copy = new SunburnTrait();
        copy.childrenAreImmune = this.childrenAreImmune;
        copy.hidden = this.hidden;
        return copy;
    }
}
