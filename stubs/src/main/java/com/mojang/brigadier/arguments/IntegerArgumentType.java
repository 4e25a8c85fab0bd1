// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/** An int argument within [minimum, maximum]. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * These bounds errors are built here and name only the bound. Brigadier throws its built-in
     * integerTooLow and integerTooHigh errors, whose messages also give the value that was found.
     */
    private static final DynamicCommandExceptionType TOO_LOW =
            new DynamicCommandExceptionType(min -> new LiteralMessage("Integer must not be less than " + min));
    private static final DynamicCommandExceptionType TOO_HIGH =
            new DynamicCommandExceptionType(max -> new LiteralMessage("Integer must not be more than " + max));

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE);
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw TOO_LOW.createWithContext(reader, minimum);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader, maximum);
        }
        return value;
    }
}
