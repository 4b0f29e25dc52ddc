// Stand-in for ThighFigured's SchemaNode: one entry of a config screen.
package net.valnoren.thighfigured.config.schema;

public interface SchemaNode { }
