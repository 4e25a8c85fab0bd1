// Stand-in for Witchery (not its code): the suppression arrow, shot like an arrow.
package dev.sterner.witchery.content.entity;

import dev.sterner.witchery.core.registry.WitcheryEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SuppressionArrowEntity extends AbstractArrow {
    public SuppressionArrowEntity(EntityType<? extends SuppressionArrowEntity> type, Level level) {
        super(type, level);
    }

    public SuppressionArrowEntity(Level level, LivingEntity owner, ItemStack ammo, ItemStack weapon) {
        super(WitcheryEntityTypes.SUPPRESSION_ARROW.get(), owner, level, ammo, weapon);
    }
}
