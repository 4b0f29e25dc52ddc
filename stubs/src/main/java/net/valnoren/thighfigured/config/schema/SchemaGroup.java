// Stand-in for ThighFigured's SchemaGroup: options shown together under one heading.
package net.valnoren.thighfigured.config.schema;

import java.util.List;

public record SchemaGroup(String id, String translationKey, String fallback, String tooltipKey,
                          boolean expanded, List<SchemaNode> children) implements SchemaNode { }
