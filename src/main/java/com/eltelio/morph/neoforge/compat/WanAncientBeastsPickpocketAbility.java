/*
 * Lets a morphed player steal one item at a time, choosing the source by what they look at within
 * range. use checks for an aimed living entity first: another player loses one item from a random
 * hotbar slot into the thief's inventory, and any other creature has its first held item knocked
 * onto the ground. With no hittable entity, a block hit within range is tried as an item
 * container. Every successful branch ends in feedback, which plays the snatcher animation, sound
 * and arm swing, and use returns true only then.
 */
package com.eltelio.morph.neoforge.compat;

import com.eltelio.morph.Morph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.wanmine.wab.entity.Snatcher;
import net.wanmine.wab.init.world.WabSounds;

public class WanAncientBeastsPickpocketAbility extends BridgeAbility<WanAncientBeastsPickpocketAbility> {
    /** Look distance; blocks within it steal from inventories, living targets mirror a snatcher grab. */
    public Double range;

    public WanAncientBeastsPickpocketAbility() {
        this.type = "abilityWanAncientBeastsPickpocket";
    }

    @Override
    public void addHooks() {
        // Defaults to a 20-tick cooldown and a 3.5-block range unless configured.
        if (this.cooldown == null) {
            this.cooldown = 20;
        }
        if (this.range == null) {
            this.range = 3.5;
        }
        super.addHooks();
    }

    @Override
    protected boolean use(ServerPlayer player) {
        // Entities are checked before blocks, so a mob standing in front of a chest is robbed
        // instead; if canHit rejects the entity, the block pick runs.
        LivingEntity target = getLookTarget(player, this.range, 0.3);
        if (target != null && WanAncientBeastsCombat.canHit(player, target)) {
            if (target instanceof Player victim) {
                return stealFromPlayer(player, victim);
            }
            return knockItemOut(player, target);
        }

        // Picks blocks only, ignoring fluids, within the same range.
        HitResult hit = player.pick(this.range, 1.0F, false);
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            return stealFromContainer(player, blockHit);
        }
        return false;
    }

    /**
     * Takes a single item from a random non-empty slot of the container.
     */
    private boolean stealFromContainer(ServerPlayer player, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        // Gives up when the player may not interact with that position.
        if (!player.mayInteract(player.level(), pos)) {
            return false;
        }
        // Asks for the handler on the clicked face first, then without a side for blocks that
        // expose only a sideless handler.
        IItemHandler handler = player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, hit.getDirection());
        if (handler == null) {
            handler = player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        }
        if (handler == null) {
            return false;
        }

        // Collects the non-empty slots, then removes a random one on each attempt so no slot is
        // tried twice; extractItem may still return empty, and the empty message appears only when
        // every slot fails.
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).isEmpty()) {
                slots.add(i);
            }
        }
        while (!slots.isEmpty()) {
            int index = player.getRandom().nextInt(slots.size());
            int slot = slots.remove(index);
            ItemStack taken = handler.extractItem(slot, 1, false);
            if (!taken.isEmpty()) {
                give(player, taken);
                feedback(player, Snatcher.AnimationState.LOOTING, 20);
                return true;
            }
        }
        player.displayClientMessage(Component.translatable("morph.trait.abilityWanAncientBeastsPickpocket.empty"), true);
        return false;
    }

    /**
     * Knocks the first held item out of the target's hands onto the ground.
     */
    private boolean knockItemOut(ServerPlayer player, LivingEntity target) {
        // InteractionHand.values() lists the main hand before the off hand, so a main-hand item is
        // taken first.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = target.getItemInHand(hand);
            if (!stack.isEmpty()) {
                EquipmentSlot slot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
                // Clears the slot, then spawns the whole stack at half the target's height with
                // the default pickup delay, so it is not grabbed at once.
                target.setItemSlot(slot, ItemStack.EMPTY);
                ItemEntity item = new ItemEntity(target.level(), target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), stack);
                item.setDefaultPickUpDelay();
                target.level().addFreshEntity(item);
                feedback(player, Snatcher.AnimationState.STEAL, 20);
                return true;
            }
        }
        return false;
    }

    private boolean stealFromPlayer(ServerPlayer player, Player victim) {
        // Server config can forbid stealing from players; when no config is loaded, stealing is
        // allowed.
        if (Morph.configServer != null && !Morph.configServer.snatcherStealFromPlayers) {
            player.displayClientMessage(Component.translatable("morph.trait.abilityWanAncientBeastsPickpocket.disabled"), true);
            return false;
        }
        // Creative and spectator victims are never robbed.
        if (victim.isCreative() || victim.isSpectator()) {
            return false;
        }

        List<Integer> slots = new ArrayList<>();
        // Only hotbar slots 0 to 8 are candidates, and the chosen slot loses a single item.
        for (int i = 0; i < 9; i++) {
            if (!victim.getInventory().getItem(i).isEmpty()) {
                slots.add(i);
            }
        }
        if (slots.isEmpty()) {
            return false;
        }

        int slot = slots.get(player.getRandom().nextInt(slots.size()));
        ItemStack taken = victim.getInventory().removeItem(slot, 1);
        if (taken.isEmpty()) {
            return false;
        }
        give(player, taken);
        // Pushes the changed slot to the victim's inventory menu.
        victim.inventoryMenu.broadcastChanges();
        feedback(player, Snatcher.AnimationState.STEAL, 20);
        return true;
    }

    private void give(ServerPlayer player, ItemStack stack) {
        // Items that do not fit in the thief's inventory are dropped at the thief.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Plays the given snatcher animation for ticks, the loot sound unless a soundEventId is
     * configured, and a main-hand swing.
     */
    private void feedback(ServerPlayer player, Snatcher.AnimationState state, int ticks) {
        WanAncientBeastsFakeSync.send(player, "snatcher_animation", state.ordinal(), ticks);
        if (this.soundEventId == null) {
            WanAncientBeastsCombat.playSound(player, WabSounds.SNATCHER_LOOT.get(), 1.0F, 1.0F);
        }
        player.swing(InteractionHand.MAIN_HAND, true);
    }

    @Override
    public WanAncientBeastsPickpocketAbility copy() {
        WanAncientBeastsPickpocketAbility ability = new WanAncientBeastsPickpocketAbility();
        // Copies configuration only.
        copyBridgeFieldsTo(ability);
        ability.range = this.range;
        return ability;
    }
}
