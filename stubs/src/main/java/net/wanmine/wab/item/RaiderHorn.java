// Stand-in for Wan's Ancient Beasts (not its code): a raider horn; blowing it puts fear in the
// living things around the player.
package net.wanmine.wab.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.wanmine.wab.init.world.WabEffects;

public class RaiderHorn extends Item {
    public void useAbility(ServerPlayer player) {
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(16.0), entity -> entity != player)) {
            entity.addEffect(new MobEffectInstance(WabEffects.FEAR, 200), player);
        }
    }
}
