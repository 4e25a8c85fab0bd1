// Stand-in for Ice and Fire (not its code): the gorgon, which plays the animation it is given and
// makes its prey look it in the eyes.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class GorgonEntity extends AnimatedMob {
    public static final String ANIMATION_SCARE = "scare";

    public GorgonEntity(EntityType<? extends GorgonEntity> type, Level level) {
        super(type, level);
    }

    public void forcePreyToLook(LivingEntity prey) {
        prey.lookAt(EntityAnchorArgument.Anchor.EYES, this.getEyePosition());
    }
}
