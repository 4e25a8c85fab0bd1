// Stand-in for Witchery (not its code): the supernatural arrow, shot like an arrow.
package dev.sterner.witchery.content.entity;

import dev.sterner.witchery.core.registry.WitcheryEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SupernaturalArrowEntity extends AbstractArrow {
    public SupernaturalArrowEntity(EntityType<? extends SupernaturalArrowEntity> type, Level level) {
        super(type, level);
    }

    public SupernaturalArrowEntity(Level level, LivingEntity owner, ItemStack ammo, ItemStack weapon) {
        super(WitcheryEntityTypes.SUPERNATURAL_ARROW.get(), owner, level, ammo, weapon);
    }
}
