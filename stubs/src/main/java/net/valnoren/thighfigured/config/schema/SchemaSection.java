// Stand-in for ThighFigured's SchemaSection: a heading on the config screen.
package net.valnoren.thighfigured.config.schema;

public record SchemaSection(String title) implements SchemaNode { }
