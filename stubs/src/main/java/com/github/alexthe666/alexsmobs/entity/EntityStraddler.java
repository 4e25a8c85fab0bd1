// Stand-in for Alex's Mobs (not its code): the straddler plays the animation it is given.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.mods.AnimatedMob;

public class EntityStraddler extends AnimatedMob {
    public static final String ANIMATION_LAUNCH = "launch";

    public EntityStraddler(EntityType<? extends EntityStraddler> type, Level level) {
        super(type, level);
    }
}
