// Stand-in for Antarchy (not its code): a mob of the mod, animated by GeckoLib.
package com.eltelio.antarchy.content.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;

public class AntarchyMob extends Mob implements GeoEntity {
    public AntarchyMob(EntityType<? extends AntarchyMob> type, Level level) {
        super(type, level);
    }
}
