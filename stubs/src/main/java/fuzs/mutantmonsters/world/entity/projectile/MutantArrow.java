// Stand-in for Mutant Monsters (not its code): the mutant skeleton's arrow. It hurts what it hits
// and gives it the effects it carries.
package fuzs.mutantmonsters.world.entity.projectile;

import fuzs.mutantmonsters.init.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import standin.mods.ModProjectile;

public class MutantArrow extends ModProjectile {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public MutantArrow(EntityType<? extends MutantArrow> type, Level level) {
        super(type, level, 6.0F);
    }

    public MutantArrow(Level level, LivingEntity shooter) {
        super(ModEntityTypes.MUTANT_ARROW_ENTITY_TYPE.value(), level, shooter, 6.0F);
    }

    public void addEffect(MobEffectInstance effect) {
        this.effects.add(effect);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (hit.getEntity() instanceof LivingEntity target) {
            this.effects.forEach(effect -> target.addEffect(effect, this.getOwner()));
        }
        super.onHitEntity(hit);
    }
}
