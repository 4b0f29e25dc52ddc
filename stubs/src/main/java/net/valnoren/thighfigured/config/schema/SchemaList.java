// Stand-in for ThighFigured's SchemaList: a list of strings edited in place, with the text of a new entry.
package net.valnoren.thighfigured.config.schema;

import java.util.List;
import java.util.function.Supplier;

public record SchemaList(String id, String translationKey, String fallback, String tooltipKey,
                         Supplier<List<String>> getter, Supplier<String> newEntry, Integer minSize, Integer maxSize,
                         Supplier<List<String>> defaultValue, RestartType restart) implements SchemaNode { }
