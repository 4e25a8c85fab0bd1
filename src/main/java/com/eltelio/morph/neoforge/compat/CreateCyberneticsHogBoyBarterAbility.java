/*
 * An ability that trades one barter item for loot after a delay. `use` takes one gold, cyberware
 * or scavenged cyberware item, checking the main hand before the off hand, and starts a countdown.
 * `serverTick` counts it down, then rolls the HogBoy bartering loot table with the player as the
 * looting entity. `pendingTicks` is -1 while idle, which blocks a second trade while one is
 * pending.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.api.mob.trait.MorphTraitData;
import com.perigrine3.createcybernetics.entity.custom.AbstractCyberPiglinGangEntity;
import com.perigrine3.createcybernetics.entity.custom.HogBoyEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class CreateCyberneticsHogBoyBarterAbility extends CreateCyberneticsAbility<CreateCyberneticsHogBoyBarterAbility> {
    public Integer barterTicks;
    /**
     * Transient, so copies start idle.
     */
    private transient int pendingTicks = -1;

    public CreateCyberneticsHogBoyBarterAbility() {
        type = "abilityCyberneticsHogBoyBarter";
    }

    @Override
    public void addHooks() {
        if (cooldown == null) cooldown = 60;
        if (barterTicks == null) barterTicks = 60;
        super.addHooks();
    }

    private static boolean isBarterItem(ItemStack stack) {
        return !stack.isEmpty()
                && (AbstractCyberPiglinGangEntity.isGold(stack)
                        || AbstractCyberPiglinGangEntity.isCyberware(stack)
                        || AbstractCyberPiglinGangEntity.isScavengedCyberware(stack));
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // A trade already counting down blocks a new use.
        if (pendingTicks >= 0) return false;
        InteractionHand hand = isBarterItem(player.getMainHandItem())
                ? InteractionHand.MAIN_HAND
                : isBarterItem(player.getOffhandItem()) ? InteractionHand.OFF_HAND : null;
        if (hand == null) {
            MorphTraitData.actionBar(player, Component.translatable("morph.ability.cybernetics.hogboy_barter.no_item"));
            return false;
        }

        // Creative players keep the item.
        if (!player.getAbilities().instabuild) player.getItemInHand(hand).shrink(1);
        player.swing(hand, true);
        pendingTicks = barterTicks;
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PIGLIN_ADMIRING_ITEM,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    @Override
    protected void serverTick(ServerPlayer player) {
        // With `barterTicks` 60, use sets 60 and each server tick decrements it; the payout runs
        // on the tick that brings it to 0, so 60 ticks later.
        if (pendingTicks < 0 || --pendingTicks > 0) return;
        // The counter is reset before the level check, so a trade that fails that check is dropped
        // rather than retried.
        pendingTicks = -1;
        if (!(player.level() instanceof ServerLevel level)) return;

        LootTable table = level.getServer().reloadableRegistries().getLootTable(HogBoyEntity.HOGBOY_BARTERING);
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, player)
                .create(LootContextParamSets.PIGLIN_BARTER);
        for (var stack : table.getRandomItems(params)) {
            if (stack.isEmpty()) continue;
            // Anything the inventory could not take is dropped at the player.
            if (!player.getInventory().add(stack)) player.drop(stack, false);
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PIGLIN_CELEBRATE,
                SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public void removeHooks() {
        // Removing the hooks cancels a pending trade without giving back the consumed item.
        pendingTicks = -1;
        super.removeHooks();
    }
}
