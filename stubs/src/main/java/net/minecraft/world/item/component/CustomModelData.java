// Stand-in for Minecraft 26.1's CustomModelData: four lists of model values.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    /** Null past the end of the list. */
    public Integer getColor(int index) {
        return index < colors.size() ? colors.get(index) : null;
    }
}
