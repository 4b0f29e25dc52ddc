// Stand-in for Minecraft 26.1's ItemStack: an item, a count and the components set on it.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    /**
     * Starts empty, so unlike Minecraft, get does not see the item's default components.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return item == null || count <= 0 || item.toString().equals("minecraft:air");
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public void applyComponents(DataComponentMap map) {
        for (DataComponentType<?> type : map.keySet())
            components.put(type, map.get(type));
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** The custom name, else the item's name. */
    public String getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // On EMPTY, whose item is null, this throws, while Minecraft's empty stack gives the name
        // of air.
        return name != null ? name.getString() : item.getName();
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item + (components.isEmpty() ? "" : " " + components);
    }
}
