package com.eltelio.morph.api.event;

import com.eltelio.morph.api.morph.MorphVariant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public abstract class MorphEvent {
    private final Player player;

    protected MorphEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return this.player;
    }

    /**
     * Heard before a player changes form, demorphing included (the player's own form is
     * "default_player_state"), on the side that changes it. A listener may cancel the change.
     */
    public static class Morph extends MorphEvent {
        public static final List<Consumer<Morph>> LISTENERS = new CopyOnWriteArrayList<>();

        @Nullable
        private final MorphVariant variant;
        private boolean canceled;

        public Morph(Player player, @Nullable MorphVariant variant) {
            super(player);
            this.variant = variant;
        }

        @Nullable
        public MorphVariant getVariant() {
            return this.variant;
        }

        public boolean isCanceled() {
            return this.canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        /**
         * Tells every listener; true when one cancelled the change.
         */
        public static boolean post(Player player, @Nullable MorphVariant variant) {
            Morph event = new Morph(player, variant);
            for (Consumer<Morph> listener : LISTENERS) {
                listener.accept(event);
            }
            return event.isCanceled();
        }
    }
}
