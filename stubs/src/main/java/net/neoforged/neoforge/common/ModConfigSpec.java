// Stand-in for NeoForge's ModConfigSpec: typed values with defaults, ranges and comments, loaded
// from a config file by ModContainer.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Takes each value the file holds in the right type and range, else the default, and returns
     * the config to write back: every key with its comment and value.
     */
    public CommentedConfig load(UnmodifiableConfig file) {
        CommentedConfig corrected = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            value.load(file.get(value.path));
            corrected.set(value.path, value.value);
            corrected.setComment(value.path, value.comment);
        }
        loaded = true;
        return corrected;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue, Boolean.class::isInstance);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, defaultValue, found -> found instanceof Integer i && i >= min && i <= max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), path, defaultValue, found -> found instanceof Double d && d >= min && d <= max);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String path, T defaultValue, Predicate<Object> valid) {
            value.spec = spec;
            value.path = path;
            value.comment = comment;
            value.defaultValue = defaultValue;
            value.valid = valid;
            spec.values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {
        ModConfigSpec spec;
        String path;
        String comment;
        T defaultValue;
        Predicate<Object> valid;
        T value;

        /** As in the game, a value cannot be read before its spec is loaded. */
        public T get() {
            if (!spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        /**
         * This stub only changes the in-memory value, with no loaded check, where the game's set
         * also writes the value into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void load(Object found) {
            value = valid.test(found) ? (T) found : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {}

    public static class DoubleValue extends ConfigValue<Double> {}
}
