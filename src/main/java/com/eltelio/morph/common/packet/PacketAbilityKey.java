package com.eltelio.morph.common.packet;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.ability.Ability;
import com.eltelio.morph.api.morph.MorphInfo;
import com.eltelio.morph.common.morph.MorphHandler;
import com.eltelio.morph.ichunutil.common.network.AbstractPacket;
import com.eltelio.morph.platform.PacketContext;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Client-to-server: an ability key was pressed (down) or released. Clientbound arrivals are
 * ignored.
 */
public class PacketAbilityKey extends AbstractPacket {

    public int slot;
    public boolean down;

    public PacketAbilityKey() {
    }

    public PacketAbilityKey(int slot, boolean down) {
        this.slot = slot;
        this.down = down;
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeVarInt(slot);
        buf.writeBoolean(down);
    }

    @Override
    public void readFrom(FriendlyByteBuf buf) {
        slot = buf.readVarInt();
        down = buf.readBoolean();
    }

    /**
     * Every active ability of the player's current morph in the slot (an ability without one is
     * in slot 1) gets the press or the release.
     */
    @Override
    public void process(PacketContext context) {
        if (context.isServerbound()) {
            context.enqueueWork(() -> {
                MorphInfo info = MorphHandler.INSTANCE.getMorphInfo(context.player());
                if (info.nextState == null) {
                    return;
                }
                for (Trait<?> trait : info.nextState.traits) {
                    if (trait instanceof Ability<?> ability && ability.isActive() && (ability.slot == null ? 1 : ability.slot) == slot) {
                        ability.onAction(down);
                    }
                }
            });
        }
    }
}
