/*
 * Throws a splash or lingering potion chosen from a configured list of potion ids, on the server,
 * along the caster's view raised by a pitch offset. In random mode each throw picks an entry at
 * random. In cycle mode a shift+press steps through the list and shows the choice on the action
 * bar, and a plain press throws the selected entry. createStack turns ids into item stacks, and an
 * id that does not resolve makes the throw do nothing. onAction relies on addHooks to fill its
 * unboxed fields.
 */
package com.eltelio.morph.api.mob.trait.ability;

import com.eltelio.morph.api.mob.trait.MorphTraitData;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public class ThrowPotionAbility extends Ability<ThrowPotionAbility> {

    public static final String MODE_RANDOM = "random";
    public static final String MODE_CYCLE = "cycle";

    /**
     * These are potion registry ids, and an empty list turns every press into a no-op.
     */
    public ArrayList<String> potions;
    public Double velocity;
    public Double inaccuracy;

    // Offset added to the player's pitch when throwing; negative values lift the throw upward.
    public Double pitchOffset;
    public Boolean lingering;
    public String selectMode;
    public String soundEventId;
    public String animControllerName;
    public String animName;

    // Index of the potion currently loaded when selectMode is "cycle". Rotated by shift+key.
    public transient int selected;

    public ThrowPotionAbility() {
        this.type = "abilityThrowPotion";
    }

    @Override
    public void addHooks() {
        // Defaults are an empty list, speed 0.5, spread 1.0, a 20-degree upward lift, splash
        // potions, random selection and a 30-tick cooldown.
        if (this.potions == null) {
            this.potions = new ArrayList<>();
        }
        if (this.velocity == null) {
            this.velocity = 0.5D;
        }
        if (this.inaccuracy == null) {
            this.inaccuracy = 1.0D;
        }
        if (this.pitchOffset == null) {
            this.pitchOffset = -20.0D;
        }
        if (this.lingering == null) {
            this.lingering = false;
        }
        if (this.selectMode == null) {
            this.selectMode = MODE_RANDOM;
        }
        if (this.cooldown == null) {
            this.cooldown = 30;
        }
        super.addHooks();
    }

    @Override
    public void tick(float strength) {
        // throwing is instantaneous
    }

    @Override
    public void onAction(boolean isDown) {
        if (!isDown || !(this.player instanceof ServerPlayer serverPlayer) || this.potions.isEmpty()) {
            return;
        }

        // In cycle mode shift+key rotates the loaded potion without throwing.
        if (MODE_CYCLE.equals(this.selectMode) && this.player.isShiftKeyDown()) {
            // The index wraps around, so with three potions a selected value of 2 moves to 0. It
            // advances even when the new id does not resolve; only the action-bar message is
            // skipped.
            this.selected = (this.selected + 1) % this.potions.size();
            ItemStack preview = this.createStack(this.potions.get(this.selected));
            if (!preview.isEmpty()) {
                MorphTraitData.actionBar(this.player, Component.translatable(
                        "morph.trait.abilityThrowPotion.selected", preview.getHoverName()));
            }
            return;
        }

        // Rotation in cycle mode is handled before this check, so the selection can change while
        // the ability is cooling down.
        if (this.isOnCooldown()) {
            this.sendCooldownMessage();
            return;
        }

        // Any mode other than "random" uses the selected index, clamped to the last entry in case
        // the list is shorter than the index.
        String potionId = MODE_RANDOM.equals(this.selectMode)
                ? this.potions.get(this.player.getRandom().nextInt(this.potions.size()))
                : this.potions.get(Math.min(this.selected, this.potions.size() - 1));

        ItemStack stack = this.createStack(potionId);
        // An unresolved id returns before the cooldown starts.
        if (stack.isEmpty()) {
            return;
        }

        ThrownPotion potion = new ThrownPotion(this.player.level(), this.player);
        potion.setItem(stack);
        potion.shootFromRotation(this.player, this.player.getXRot(), this.player.getYRot(),
                this.pitchOffset.floatValue(), this.velocity.floatValue(), this.inaccuracy.floatValue());
        this.player.level().addFreshEntity(potion);

        SoundEvent sound = this.soundEventId != null
                ? BuiltInRegistries.SOUND_EVENT.getOptional(ResourceLocation.parse(this.soundEventId)).orElse(null)
                : null;
        if (sound == null) {
            sound = SoundEvents.SPLASH_POTION_THROW;
        }
        // The pitch varies randomly between 0.4/1.2 (about 0.33) and 0.4/0.8 (0.5).
        this.player.level().playSound(null, this.player.getX(), this.player.getY(), this.player.getZ(), sound, SoundSource.PLAYERS, 0.5F, 0.4F / (this.player.getRandom().nextFloat() * 0.4F + 0.8F));

        if (this.animName != null) {
            String controller = this.animControllerName != null ? this.animControllerName : "controller";
            this.triggerAnimation(controller, this.animName);
        }

        // The true flag sends the swing to the caster as well as to players tracking them.
        this.player.swing(InteractionHand.MAIN_HAND, true);
        this.startCooldown();
    }

    /**
     * Builds the throwable item stack for a potion id, or {@link ItemStack#EMPTY}
     * when the id does not resolve to a potion.
     */
    public ItemStack createStack(String potionId) {
        // ResourceLocation.parse throws on malformed ids, and catching RuntimeException turns
        // those into an empty stack, just like unknown ids.
        try {
            Optional<Holder.Reference<Potion>> potion = BuiltInRegistries.POTION.getHolder(ResourceLocation.parse(potionId));
            if (potion.isPresent()) {
                return PotionContents.createItemStack(this.lingering ? Items.LINGERING_POTION : Items.SPLASH_POTION, potion.get());
            }
        } catch (RuntimeException e) {
            // malformed resource location
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ThrowPotionAbility copy() {
        ThrowPotionAbility copy = new ThrowPotionAbility();
        // The copy refers to the same potion list, so edits to it show in both. selected is not
        // copied and starts at 0.
        copy.potions = this.potions;
        copy.velocity = this.velocity;
        copy.inaccuracy = this.inaccuracy;
        copy.pitchOffset = this.pitchOffset;
        copy.lingering = this.lingering;
        copy.selectMode = this.selectMode;
        copy.soundEventId = this.soundEventId;
        copy.animControllerName = this.animControllerName;
        copy.animName = this.animName;
        copy.cooldown = this.cooldown;
        copy.slot = this.slot;
        copy.useCost = this.useCost;
        copy.hidden = this.hidden;
        return copy;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
