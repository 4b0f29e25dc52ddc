/*
 * Three modes for the config's DefaultOptions field, which starts as Default.
 */
package net.valnoren.adventureloot.data;

public enum AdventureBagLootOptionTypes {
	Default,
	Disabled,
	Extra;
}
