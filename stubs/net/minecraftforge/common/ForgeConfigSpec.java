// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what this project calls, written from its callers.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import org.apache.commons.lang3.tuple.Pair;

/**
 * getValues gives a flat list of the built values, while Forge's returns a config tree keyed by
 * path.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        /**
         * A comment set before push is dropped here, where Forge attaches it to the new section.
         */
        public Builder push(String name) {
            path.add(name);
            comment = new String[0];
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop past the root of the config");
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values) {
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config key: " + String.join(".", value.getPath()));
            }
            values.add(value);
            comment = new String[0];
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), comment, defaultValue));
        }

        /**
         * min and max only check the default and are not kept; Forge keeps the range to correct
         * loaded values.
         */
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            checkRange(name, defaultValue, min, max);
            return add(new DoubleValue(pathOf(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            checkRange(name, defaultValue, min, max);
            return add(new IntValue(pathOf(name), comment, defaultValue));
        }

        private static void checkRange(String name, double value, double min, double max) {
            if (min > max || value < min || value > max) throw new IllegalArgumentException("Default of " + name + " (" + value + ") is outside [" + min + ", " + max + "]");
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            if (!path.isEmpty()) throw new IllegalArgumentException("Config has unbalanced push/pop: " + path);
            return Pair.of(o, new ForgeConfigSpec(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final List<String> comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String[] comment, T defaultValue) {
            this.path = Collections.unmodifiableList(path);
            this.comment = Arrays.asList(comment);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        // No config file is read, so each value is its default until set() changes it.
        public T get() {
            return value;
        }

        /**
         * Stores the value in memory only, where Forge's set writes it into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String[] comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String[] comment, double defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String[] comment, int defaultValue) {
            super(path, comment, defaultValue);
        }
    }
}
