// Stand-in for DOG (not its code): a volley of laser beams. After its telegraph it fires each
// beam once, hurting what lies along it with DOG's laser damage credited to its attacker, and
// goes; a tracking big beam follows its target until then.
package it.yuruni.dog.entity.projectile;

import it.yuruni.dog.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DogLaserVolleyEntity extends Entity {
    private static final float DAMAGE = 4.0F;
    private final List<Beam> beams = new ArrayList<>();
    private int telegraph;
    private int attackerId = -1;
    @Nullable
    private Vec3 trackOffset;
    private Vec3 trackDir;
    private int trackTargetId = -1;

    public DogLaserVolleyEntity(EntityType<? extends DogLaserVolleyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Beams are placed relative to the volley; the attacker is an entity id, -1 for none. The
     * stand-in takes no extras.
     */
    public void init(List<Beam> beams, int telegraph, int attackerId, List<?> extras) {
        this.beams.addAll(beams);
        this.telegraph = telegraph;
        this.attackerId = attackerId;
    }

    /**
     * The beam at that offset turns toward the target until the volley fires, with it.
     */
    public void setTrackingBigBeam(Vec3 offset, int telegraph, int targetId, Vec3 dir) {
        this.trackOffset = offset;
        this.trackDir = dir;
        this.trackTargetId = targetId;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        Entity target = this.trackTargetId < 0 ? null : this.level().getEntity(this.trackTargetId);
        if (this.trackOffset != null && target != null) {
            this.trackDir = target.getEyePosition().subtract(this.position().add(this.trackOffset)).normalize();
        }
        if (this.telegraph-- > 0) {
            return;
        }
        Entity attacker = this.resolveAttacker();
        for (Beam beam : this.beams) {
            this.doBeamDamage(beam, beam.offset().equals(this.trackOffset) ? this.trackDir : beam.dir(), attacker);
        }
        this.discard();
    }

    @Nullable
    private Entity resolveAttacker() {
        return this.attackerId < 0 ? null : this.level().getEntity(this.attackerId);
    }

    private void doBeamDamage(Beam beam, Vec3 dir, @Nullable Entity attacker) {
        Vec3 start = this.position().add(beam.offset());
        Vec3 end = start.add(dir.scale(beam.length()));
        DamageSource source = this.damageSources().source(ModDamageTypes.LASER, this, attacker);
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class, new AABB(start, end).inflate(beam.radius()))) {
            AABB reach = victim.getBoundingBox().inflate(beam.radius());
            if (reach.contains(start) || reach.clip(start, end).isPresent()) {
                victim.hurt(source, DAMAGE);
            }
        }
    }

    public record Beam(Vec3 offset, Vec3 dir, float length, float radius) {
    }
}
