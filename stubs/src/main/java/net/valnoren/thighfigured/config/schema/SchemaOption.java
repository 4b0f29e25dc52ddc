// Stand-in for ThighFigured's SchemaOption: one value with its getter, setter, default and range.
package net.valnoren.thighfigured.config.schema;

import java.util.function.Consumer;
import java.util.function.Supplier;

public record SchemaOption(String id, String translationKey, String fallback, String tooltipKey,
                           Supplier<Object> getter, Consumer<Object> setter, Supplier<Object> defaultValue,
                           Double min, Double max, RestartType restart) implements SchemaNode { }
