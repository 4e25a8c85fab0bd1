package com.eltelio.morph.api.mob.trait.ability;

import com.eltelio.morph.Morph;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.common.packet.PacketAbilityCooldown;
import com.eltelio.morph.common.packet.PacketTriggerAnimation;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * A key-bound active trait. The server calls {@link #onAction(boolean)} with true when the key of
 * its {@code slot} (1 when unset) is pressed and false when it is released.
 */
public abstract class Ability<T extends Ability<T>> extends Trait<T> {
    /**
     * Ticks; null or 0 means no cooldown.
     */
    public Integer cooldown;
    public Integer slot;
    /**
     * Hold-to-use abilities act while the key is held and stop on release.
     */
    public Boolean holdToUse;
    public Integer useCost;

    private transient long cooldownEnd = Long.MIN_VALUE;

    public abstract void onAction(boolean keyDown);

    /**
     * True for key-bound actives; false lists the ability among the passives.
     */
    public boolean isActive() {
        return true;
    }

    public boolean isOnCooldown() {
        return this.player != null && this.player.level().getGameTime() < this.cooldownEnd;
    }

    /**
     * Starts the cooldown from now and tells the player's client; a null or non-positive cooldown
     * starts none.
     */
    public void startCooldown() {
        int ticks = this.cooldown == null ? 0 : Math.max(0, this.cooldown);
        if (this.player == null || ticks == 0) {
            return;
        }
        this.cooldownEnd = this.player.level().getGameTime() + ticks;
        if (this.player instanceof ServerPlayer serverPlayer) {
            Morph.channel.sendTo(new PacketAbilityCooldown(this.slot == null ? 1 : this.slot, this.getTranslationKeyRoot(), ticks), serverPlayer);
        }
    }

    /**
     * Tells the player, on the action bar, how long the cooldown still runs.
     */
    public void sendCooldownMessage() {
        if (this.player != null) {
            long ticks = Math.max(0L, this.cooldownEnd - this.player.level().getGameTime());
            this.player.displayClientMessage(Component.translatable("morph.ability.cooldown",
                    Component.translatable(this.getTranslationKeyRoot() + ".name"), (ticks + 19) / 20), true);
        }
    }

    /**
     * Plays a GeckoLib animation on the player's morph entity, on the player's client and those
     * tracking the player.
     */
    public void triggerAnimation(String controller, String anim) {
        Morph.channel.sendToPlayersTrackingEntityAndSelf(new PacketTriggerAnimation(this.player.getId(), controller, anim), this.player);
    }
}
