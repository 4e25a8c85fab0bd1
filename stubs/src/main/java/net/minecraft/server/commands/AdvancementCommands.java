// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /advancement (grant|revoke) <targets> only <advancement>
 */
public class AdvancementCommands {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown advancement: " + id));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("advancement").requires(source -> source.hasPermission(2))
                .then(Commands.literal("grant").then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.literal("only").then(Commands.argument("advancement", ResourceLocationArgument.id())
                                .executes(context -> perform(context, true))))))
                .then(Commands.literal("revoke").then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.literal("only").then(Commands.argument("advancement", ResourceLocationArgument.id())
                                .executes(context -> perform(context, false)))))));
    }

    private static int perform(CommandContext<CommandSourceStack> context, boolean grant) throws CommandSyntaxException {
        AdvancementHolder advancement = context.getSource().getServer().getAdvancements().get(ResourceLocationArgument.getId(context, "advancement"));
        if (advancement == null) {
            throw ERROR_UNKNOWN.create(ResourceLocationArgument.getId(context, "advancement"));
        }
        // Counts changed criteria over all targets: two players and an advancement of three
        // criteria, none yet held, give 6. The real command counts advancements and fails when
        // nothing changed, where this reports success with 0.
        int changed = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            for (String criterion : advancement.value().criteria()) {
                if (grant ? player.getAdvancements().award(advancement, criterion) : player.getAdvancements().revoke(advancement, criterion)) {
                    changed++;
                }
            }
        }
        int count = changed;
        context.getSource().sendSuccess(() -> Component.literal((grant ? "Granted " : "Revoked ") + advancement.id() + " (" + count + " criteria)"), true);
        return count;
    }
}
