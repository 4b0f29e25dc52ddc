// Stand-in for Minecraft 26.1's DataComponentMap: component values by type, in the order set.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public int size() {
        return values.size();
    }

    public Set<DataComponentType<?>> keySet() {
        return values.keySet();
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        /**
         * A null value is stored here as an entry that counts in size and keySet, unlike
         * Minecraft, where setting null removes the type.
         */
        public <T> Builder set(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(new LinkedHashMap<>(values));
        }
    }
}
