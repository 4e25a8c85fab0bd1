// Stand-in for Antarchy (not its code): the queen's black hole, a projectile that flies at a point
// and hurts what it hits, as its owner's shot.
package com.eltelio.antarchy.content.entity.royal;

import com.eltelio.antarchy.Antarchy;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.mods.ModProjectile;

public class RoyalBlackHoleEntity extends ModProjectile {
    public RoyalBlackHoleEntity(EntityType<? extends RoyalBlackHoleEntity> type, Level level) {
        super(type, level, 10.0F);
    }

    public static RoyalBlackHoleEntity createProjectile(ServerLevel level, Vec3 from, Vec3 to, UUID owner) {
        RoyalBlackHoleEntity hole = new RoyalBlackHoleEntity(Antarchy.ROYAL_BLACK_HOLE.get(), level);
        hole.setOwner(level.getEntity(owner));
        hole.setPos(from);
        Vec3 direction = to.subtract(from);
        hole.shoot(direction.x, direction.y, direction.z, 0.8F, 0.0F);
        return hole;
    }
}
