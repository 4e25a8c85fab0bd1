// Stand-in for Witchery (not its code): the mirror demon, which wears a player's profile and skin
// model (1 for slim).
package dev.sterner.witchery.content.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.Level;

public class MirrorDemonEntity extends Mob {
    public static final EntityDataAccessor<ResolvableProfile> RESOLVABLE = new EntityDataAccessor<>();
    public static final EntityDataAccessor<Byte> MODEL = new EntityDataAccessor<>();

    public MirrorDemonEntity(EntityType<? extends MirrorDemonEntity> type, Level level) {
        super(type, level);
    }
}
