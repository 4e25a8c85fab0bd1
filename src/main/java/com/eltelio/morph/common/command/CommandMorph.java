/*
 * Registers one operator-only command tree with two branches and runs them for each target player.
 * The morph branch first checks that the id names a registered entity type whose created instance
 * is living; otherwise the whole command fails before any player changes. It then morphs each
 * target into MorphHandler's form of that type for that player. Each branch returns a count of
 * players, which Brigadier reports as the command result.
 */
package com.eltelio.morph.common.command;

import com.eltelio.morph.common.morph.MorphHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * /morph morph <targets> <entity type> and /morph demorph <targets>, for operators.
 */
public class CommandMorph {
    /**
     * The error message shows the id exactly as it was typed.
     */
    private static final DynamicCommandExceptionType NOT_A_MOB = new DynamicCommandExceptionType(id -> Component.translatable("morph.command.not_a_mob", id));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so both branches require it. players()
        // accepts selectors that match several players.
        dispatcher.register(Commands.literal("morph").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("morph").then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("entity", ResourceLocationArgument.id()).executes(CommandMorph::morph))))
                .then(Commands.literal("demorph").then(Commands.argument("targets", EntityArgument.players()).executes(CommandMorph::demorph))));
    }

    private static int morph(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(context, "entity");
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        // This instance is created in the source's level only to test whether the type is living,
        // and it is never added to the level.
        Entity sample = type == null ? null : type.create(context.getSource().getLevel());
        if (!(sample instanceof LivingEntity)) {
            throw NOT_A_MOB.create(id);
        }
        int count = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            // The message and the count happen only when morph returns true. Three targets with
            // one refused give a result of 2 and two messages. Passing true also broadcasts each
            // message to other operators.
            if (MorphHandler.INSTANCE.morph(player, MorphHandler.INSTANCE.getForm(player, id))) {
                context.getSource().sendSuccess(() -> Component.translatable("morph.command.morphed", player.getDisplayName(), type.getDescription()), true);
                count++;
            }
        }
        return count;
    }

    private static int demorph(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int count = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            // demorph returns no result that is used here, so every target is counted and sent a
            // message.
            MorphHandler.INSTANCE.demorph(player);
            context.getSource().sendSuccess(() -> Component.translatable("morph.command.demorphed", player.getDisplayName()), true);
            count++;
        }
        return count;
    }
}
