// Stand-in for Brigadier's ArgumentBuilder: fluent setup of a node's requirement and command before building it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.function.Predicate;

/**
 * Has no then, unlike Brigadier, so a built node gets no children from its builder.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected Predicate<S> getRequirement() { return requirement; }
    protected Command<S> getCommand() { return command; }

    public abstract CommandNode<S> build();
}
