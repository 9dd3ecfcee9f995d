// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses and runs typed commands and completes partial ones.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    // Outcome of a parse: a command with its arguments, or an error message with the cursor it refers to.
    private record Result<S>(Command<S> command, Map<String, Object> arguments, String error, int cursor) { }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Result<S> result = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        if (result.command() == null) {
            throw new CommandSyntaxException(result.error(), input, result.cursor());
        }
        return result.command().run(new CommandContext<>(source, result.arguments()));
    }

    public List<String> getCompletionSuggestions(String input, S source) {
        List<String> texts = new ArrayList<>();
        suggest(root, new StringReader(input), source, new LinkedHashMap<>(), texts);
        return new Suggestions(texts).getList();
    }

    // Walks the rest of the input from node, backtracking over children until one path ends on a command.
    private Result<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        String input = reader.getString();
        if (!reader.canRead()) {
            return new Result<>(node.getCommand(), arguments, UNKNOWN, start);
        }
        Result<S> deepest = null;
        String argumentError = null;
        for (CommandNode<S> child : ordered(node)) {
            reader.setCursor(start);
            Map<String, Object> next;
            try {
                next = match(child, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                argumentError = argumentError == null ? e.getMessage() : argumentError;
                continue;
            }
            if (next == null) {
                continue;
            }
            boolean spaceFollows = reader.canRead();
            if (spaceFollows) {
                reader.skip();
            }
            // A trailing space starts a word that is missing, so the command is incomplete there.
            Result<S> result = spaceFollows && !reader.canRead()
                    ? new Result<>(null, null, UNKNOWN, reader.getCursor())
                    : parse(child, reader, source, next);
            if (result.command() != null) {
                return result;
            }
            if (deepest == null || result.cursor() > deepest.cursor()) {
                deepest = result;
            }
        }
        if (deepest != null) {
            return deepest;
        }
        int wordEnd = input.indexOf(' ', start);
        return new Result<>(null, null, argumentError != null ? argumentError : UNKNOWN,
                wordEnd < 0 ? input.length() : wordEnd);
    }

    // Completes the last word: complete words are matched as in parse, the partial one is offered to the children.
    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
            List<String> out) {
        int start = reader.getCursor();
        String partial = reader.getRemaining();
        if (partial.indexOf(' ') < 0) {
            for (CommandNode<S> child : ordered(node)) {
                if (child instanceof LiteralCommandNode<S> literal) {
                    String name = literal.getLiteral();
                    if (name.regionMatches(true, 0, partial, 0, partial.length()) && child.canUse(source)) {
                        out.add(name);
                    }
                } else if (child instanceof ArgumentCommandNode<S, ?> argument
                        && argument.getCustomSuggestions() != null && child.canUse(source)) {
                    try {
                        out.addAll(argument.getCustomSuggestions()
                                .getSuggestions(new CommandContext<>(source, arguments),
                                        new SuggestionsBuilder(reader.getString(), start))
                                .join().getList());
                    } catch (CommandSyntaxException e) {
                        // A provider that cannot complete this input offers nothing.
                    }
                }
            }
            return;
        }
        for (CommandNode<S> child : ordered(node)) {
            reader.setCursor(start);
            try {
                Map<String, Object> next = match(child, reader, source, arguments);
                if (next != null && reader.canRead()) {
                    reader.skip();
                    suggest(child, reader, source, next, out);
                }
            } catch (CommandSyntaxException e) {
                // This child does not parse here, so it leads to no suggestions.
            }
        }
    }

    // Consumes one word for child; returns the arguments including its value, or null when it does not match.
    private Map<String, Object> match(CommandNode<S> child, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String input = reader.getString();
        if (child instanceof LiteralCommandNode<S> literal) {
            String name = literal.getLiteral();
            int end = start + name.length();
            if (name.isEmpty() || !input.startsWith(name, start)
                    || end < input.length() && input.charAt(end) != ' ' || !child.canUse(source)) {
                return null;
            }
            reader.setCursor(end);
            return arguments;
        }
        if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
            return null;
        }
        Object value = argument.getType().parse(reader);
        if (reader.getCursor() == start) {
            return null;
        }
        if (reader.canRead() && reader.peek() != ' ') {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        }
        Map<String, Object> next = new LinkedHashMap<>(arguments);
        next.put(argument.getName(), value);
        return next;
    }

    // Literals are tried before arguments; otherwise children keep the order they were added in.
    private List<CommandNode<S>> ordered(CommandNode<S> node) {
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort(Comparator.comparingInt(child -> child instanceof LiteralCommandNode ? 0 : 1));
        return children;
    }
}
