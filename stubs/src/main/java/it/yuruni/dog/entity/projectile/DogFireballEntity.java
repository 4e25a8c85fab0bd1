// Stand-in for DOG (not its code): the Devourer's fireball. It flies without gravity and burns
// what it hits with DOG's fireball damage, as its owner's shot; a level holds only so many.
package it.yuruni.dog.entity.projectile;

import it.yuruni.dog.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class DogFireballEntity extends AbstractHurtingProjectile {
    private static final float DAMAGE = 6.0F;

    public DogFireballEntity(EntityType<? extends DogFireballEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Discards the level's oldest fireballs until one more fits under the cap.
     */
    public static void makeRoomFor(ServerLevel level, int cap) {
        List<DogFireballEntity> flying = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof DogFireballEntity fireball && !fireball.isRemoved()) {
                flying.add(fireball);
            }
        }
        flying.sort(Comparator.comparingInt((DogFireballEntity fireball) -> fireball.tickCount).reversed());
        for (int i = 0; i <= flying.size() - Math.max(1, cap); i++) {
            flying.get(i).discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        hit.getEntity().hurt(this.damageSources().source(ModDamageTypes.FIREBALL, this, this.getOwner()), DAMAGE);
        this.discard();
    }
}
