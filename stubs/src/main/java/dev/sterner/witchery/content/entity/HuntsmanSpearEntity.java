// Stand-in for Witchery (not its code): the huntsman's thrown spear, an arrow-like projectile.
package dev.sterner.witchery.content.entity;

import dev.sterner.witchery.core.registry.WitcheryEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HuntsmanSpearEntity extends AbstractArrow {
    public HuntsmanSpearEntity(EntityType<? extends HuntsmanSpearEntity> type, Level level) {
        super(type, level);
    }

    public HuntsmanSpearEntity(Level level, LivingEntity owner, ItemStack stack) {
        super(WitcheryEntityTypes.HUNTSMAN_SPEAR.get(), owner, level, stack, null);
        this.setBaseDamage(8.0);
    }
}
