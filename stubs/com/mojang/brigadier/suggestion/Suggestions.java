// Stand-in for Mojang's com.mojang.brigadier.suggestion.Suggestions: the hints a suggestion provider returns.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
