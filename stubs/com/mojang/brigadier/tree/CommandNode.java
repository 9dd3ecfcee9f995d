// Stand-in for Brigadier's CommandNode: a node of the command tree with a name, a requirement, an optional command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    public void addChild(CommandNode<S> node) {
        // Replaces a same-named child; Brigadier instead merges the new node's command and
        // children into the existing one.
        children.put(node.getName(), node);
    }

    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }
}
