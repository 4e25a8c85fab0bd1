// Stand-in for Witchery (not its code): the event Witchery posts when the moon forces a werewolf's change.
package dev.sterner.witchery.core.api.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class WerewolfAfflictionEvent extends Event {
    private final Player player;

    protected WerewolfAfflictionEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }

    public static class ForceTransform extends WerewolfAfflictionEvent {
        public ForceTransform(Player player) {
            super(player);
        }
    }
}
