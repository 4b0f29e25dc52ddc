// Stand-in for Minecraft 26.1's CompoundTag: named tags with Optional getters; a numeric getter reads any numeric tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Returns nothing in this stub, while the game's put returns the tag it replaced.
     */
    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    private <T> Optional<T> numeric(String key, Function<NumericTag, T> value) {
        return tags.get(key) instanceof NumericTag number ? Optional.of(value.apply(number)) : Optional.empty();
    }

    public Optional<Byte> getByte(String key) {
        return numeric(key, NumericTag::byteValue);
    }

    public Optional<Short> getShort(String key) {
        return numeric(key, NumericTag::shortValue);
    }

    public Optional<Integer> getInt(String key) {
        return numeric(key, NumericTag::intValue);
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag(String value) ? Optional.of(value) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag list ? Optional.of(list) : Optional.empty();
    }
}
