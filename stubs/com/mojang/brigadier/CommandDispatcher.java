// Stand-in for Mojang's com.mojang.brigadier.CommandDispatcher: only what this project calls, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<S>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    // Walks the tree word by word (literals first, then typed arguments) and runs the command of the node reached.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.isLiteral() || !child.canUse(source)) continue;
                reader.setCursor(start);
                String word = readWord(reader);
                if (word.equals(child.getName())) {
                    next = child;
                    break;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child.isLiteral() || !child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    }
                    arguments.put(child.getName(), value);
                    next = child;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                reader.setCursor(start);
                if (failure != null) throw failure;
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, start);
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, reader.getCursor());
        }
        // Only the final node's command runs; this stub has no redirect or fork handling, which
        // Brigadier's execute supports.
        return node.getCommand().run(new CommandContext<S>(source, input, arguments));
    }

    private static String readWord(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }
}
