// Stand-in for Minecraft 26.1's Registry: values by id, with an optional default id for getValue.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.byId.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
        return value;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(id == null ? null : byId.get(id)).map(Holder.Reference::value);
    }

    /** Falls back to the default id's value, as the game's defaulted registries do. */
    public T getValue(Identifier id) {
        return getOptional(id).orElseGet(() -> defaultId == null ? null : getOptional(defaultId).orElse(null));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.identifier()));
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }
}
