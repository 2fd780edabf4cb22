// Stand-in for Mojang's com.mojang.brigadier.suggestion.SuggestionsBuilder: only what this project calls, written from its callers.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        // Prefix-filters; Brigadier's suggest only skips text equal to the remaining input.
        if (text.toLowerCase().startsWith(remaining.toLowerCase())) result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(result)));
    }
}
