/*
 * The four bag rarities, matching the config's four loot lists and four drop chances.
 */
package net.valnoren.adventureloot.data;

public enum AdventureBagTypes {
	Common,
	Rare,
	Epic,
	Legendary;
}
