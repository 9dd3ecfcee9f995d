// Stand-in for Brigadier's SuggestionsBuilder: collects suggestions that match the partial word being completed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start); }
    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        // Drops texts not prefixed by the partial word, ignoring case; Brigadier drops only an
        // exact match.
        if (text.regionMatches(true, 0, remaining, 0, remaining.length())) {
            texts.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
