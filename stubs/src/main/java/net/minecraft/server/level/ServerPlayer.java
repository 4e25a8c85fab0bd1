// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import standin.host.Out;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements;
    private boolean creative;
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // A new player always starts at block (0, GROUND_TOP + 1, 0), where the real game places
        // it near the world spawn.
        super(level, new BlockPos(0, Level.GROUND_TOP + 1, 0), 0.0F, profile);
        this.server = server;
        this.advancements = server.getPlayerAdvancements(this);
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    public PlayerAdvancements getAdvancements() {
        return this.advancements;
    }

    @Override
    public boolean isCreative() {
        return this.creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean hasPermissions(int level) {
        return this.server.getProfilePermissions(this.getGameProfile()) >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this.position(), this.serverLevel(), this.server.getProfilePermissions(this.getGameProfile()),
                this.getName().getString(), this.server);
    }

    /**
     * The message reaches the player's client, which shows it.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Out.print("client", (actionBar ? "action bar: " : "chat: ") + message.getString());
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Only the dying player is told here; the real game broadcasts the death message to every
        // player when the showDeathMessages rule is on.
        if (this.isDead()) {
            this.displayClientMessage(source.getLocalizedDeathMessage(this), false);
        }
    }

    /**
     * Takes over what survives from the old player object. NeoForge keeps the PlayerPersisted
     * part of the persistent data across death.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (old.getPersistentData().contains("PlayerPersisted")) {
            this.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        if (keepEverything) {
            CompoundTag tag = old.saveWithoutId(new CompoundTag());
            this.load(tag);
        }
        this.creative = old.creative;
    }

    /**
     * Teleports the player to the position and turn; the stand-in server has one level.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.connection.teleport(x, y, z, yRot, xRot);
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        this.connection.teleport(x, y, z, this.getYRot(), this.getXRot());
    }
}
