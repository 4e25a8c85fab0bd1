// Stand-in for Minecraft 1.21.1 (not Mojang's code): only what the morph mod and its host use.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * A target: a player name, or the selector @s, @p, @a, @r or @e (without options).
 */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private static final SimpleCommandExceptionType NO_ENTITIES_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() {
        return new EntityArgument(true, false);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false, false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true, true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false, true);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : context.getArgument(name, Selector.class).find(context.getSource())) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        if (players.isEmpty()) {
            throw NO_PLAYERS_FOUND.create();
        }
        return players;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<Entity> entities = context.getArgument(name, Selector.class).find(context.getSource());
        if (entities.isEmpty()) {
            throw NO_ENTITIES_FOUND.create();
        }
        return entities;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getEntities(context, name).iterator().next();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        // The character @ is not allowed in a Brigadier unquoted string, so this stub reads @ plus
        // one character and parses no [options] after it, while the game's selectors accept
        // options such as type or distance.
        if (text.isEmpty() && reader.canRead() && reader.peek() == '@') {
            reader.skip();
            text = "@" + (reader.canRead() ? reader.read() : "");
        }
        boolean many = text.equals("@a") || text.equals("@e");
        if (this.single && many) {
            reader.setCursor(start);
            throw ERROR_NOT_SINGLE.createWithContext(reader);
        }
        if (this.playersOnly && text.equals("@e")) {
            reader.setCursor(start);
            throw ERROR_ONLY_PLAYERS.createWithContext(reader);
        }
        return new Selector(text);
    }

    public record Selector(String text) {
        public Collection<Entity> find(CommandSourceStack source) {
            List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
            List<Entity> found = new ArrayList<>();
            switch (this.text) {
                case "@s" -> {
                    if (source.getEntity() != null) {
                        found.add(source.getEntity());
                    }
                }
                // This stub gives the first player in the list for both, unlike the game, where @p
                // picks the nearest player and @r a random one.
                case "@p", "@r" -> {
                    if (!players.isEmpty()) {
                        found.add(players.getFirst());
                    }
                }
                case "@a" -> found.addAll(players);
                // This stub searches only the source's own level, while the game's @e with no
                // options searches every loaded level.
                case "@e" -> source.getLevel().getAllEntities().forEach(found::add);
                default -> {
                    for (ServerPlayer player : players) {
                        // This stub matches only a player's exact name, while the game also
                        // accepts a UUID here.
                        if (player.getGameProfile().getName().equals(this.text)) {
                            found.add(player);
                        }
                    }
                }
            }
            return found;
        }
    }
}
