/*
 * Bag entry that pairs an item with a minimum and maximum amount and an optional component map;
 * the three-argument constructor sets the map to null.
 */
package net.valnoren.adventureloot.data;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

public record AdventureBag(Item item, int minAmount, int maxAmount, DataComponentMap component) {
    public AdventureBag(Item item, int minAmount, int maxAmount) {
        this(item, minAmount, maxAmount, null);
    }
}
