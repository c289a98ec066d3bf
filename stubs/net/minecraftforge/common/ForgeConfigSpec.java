// Stand-in for the mod loader's config spec. The Builder collects sections, values and comments;
// load(file) reads them from a TOML file through NightConfig, puts back the default of each value
// that is missing or invalid, and writes the file with every section, value and comment.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Loads every value from file (called by the host); a missing file is created. */
    public void load(Path file) {
        Config.setInsertionOrderPreserved(true);
        try (CommentedFileConfig config = CommentedFileConfig.of(file)) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            sectionComments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();

        /** Adds comment lines to the next value or section. */
        public Builder comment(String... lines) {
            comment.addAll(List.of(lines));
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (!comment.isEmpty()) {
                sectionComments.put(List.copyOf(section), takeComment());
            }
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, o -> o instanceof Boolean);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // Out of range gives the default here; the mod loader clamps to min or max instead.
            return add(new IntValue(), name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        /** Any list, empty too, whose every element passes elementValidator. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(
                String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), sectionComments);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Predicate<Object> validator) {
            final List<String> path = new ArrayList<>(section);
            path.add(name);
            value.path = path;
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.comment = takeComment();
            values.add(value);
            return value;
        }

        private String takeComment() {
            final String text = String.join("\n", comment);
            comment.clear();
            return text;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        T defaultValue;
        Predicate<Object> validator;
        String comment;
        private T value;

        /** The loaded value; an error before the spec was loaded. */
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Config value " + String.join(".", path) + " read before its spec was loaded");
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        private void load(CommentedFileConfig config) {
            final Object raw = config.get(path);
            value = validator.test(raw) ? (T) raw : defaultValue;
            config.set(path, value);
            if (!comment.isEmpty()) {
                config.setComment(path, comment);
            }
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }
}
