// Stand-in for Brigadier's CommandSyntaxException: a parse or usage error with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }

    // Adds a second line showing the input up to the cursor, followed by "<--[HERE]".
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + "\n" + input.substring(0, Math.max(0, Math.min(cursor, input.length()))) + "<--[HERE]");
    }
}
