package net.valnoren.adventureloot.util;

import net.minecraft.class_1792;
import net.minecraft.class_9323;

public record AdventureBag(class_1792 item, int minAmount, int maxAmount, class_9323 component) {
    /**
     * Overload for bags without component data; component is left null.
     */
    public AdventureBag(class_1792 item, int minAmount, int maxAmount) {
        this(item, minAmount, maxAmount, null);
    }
}
