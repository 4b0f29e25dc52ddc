// Stand-in for ThighFigured's RestartType: what a change needs before it takes effect.
package net.valnoren.thighfigured.config.schema;

public enum RestartType {
    NONE,
    WORLD,
    GAME
}
