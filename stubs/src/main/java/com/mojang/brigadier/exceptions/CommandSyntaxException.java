// Stand-in for Mojang's brigadier (not Mojang's code): only what the morph mod and its host use.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A failure to parse or run a command, optionally pointing at a position in the input. */
public class CommandSyntaxException extends Exception {
    /** The errors the reader, the argument types and the dispatcher raise. */
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    /** How many characters before the cursor {@link #getMessage()} shows. */
    private static final int CONTEXT_AMOUNT = 10;

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, followed by the position and the input up to it when there is an input. */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int at = Math.min(cursor, input.length());
        int from = Math.max(0, at - CONTEXT_AMOUNT);
        String before = (from > 0 ? "..." : "") + input.substring(from, at);
        return text + " at position " + cursor + ": " + before + "<--[HERE]";
    }

    public Message getRawMessage() {
        return message;
    }

    public CommandExceptionType getType() {
        return type;
    }

    /** The input the error points into, or null. */
    public String getInput() {
        return input;
    }

    /** The position in {@link #getInput()}, or -1. */
    public int getCursor() {
        return cursor;
    }
}
