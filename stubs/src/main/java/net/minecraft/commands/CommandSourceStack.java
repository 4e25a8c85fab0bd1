// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.host.Out;

/**
 * Who runs a command: an entity (or the server console), where, and with which permission level.
 */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    @Nullable
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;

    public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permissionLevel, String textName, MinecraftServer server) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    @Nullable
    public Entity getEntity() {
        return this.entity;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return this.entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (this.entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    public boolean isPlayer() {
        return this.entity instanceof ServerPlayer;
    }

    public Vec3 getPosition() {
        return this.position;
    }

    public String getTextName() {
        return this.textName;
    }

    public boolean hasPermission(int level) {
        return this.permissionLevel >= level;
    }

    /**
     * This stub always sends the message to the source and ignores broadcastToAdmins. Minecraft
     * sends it only to a source that is not silent and accepts success messages, and when the flag
     * is set it also relays the message to server operators, subject to game rules.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        this.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        this.sendSystemMessage(Component.literal("").append(message).withStyle(net.minecraft.ChatFormatting.RED));
    }

    public void sendSystemMessage(Component message) {
        if (this.entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else {
            Out.print("server", message.getString());
        }
    }
}
