// Stand-in for Minecraft 26.1's Enchantment; the registry key carries its identity.
package net.minecraft.world.item.enchantment;

public final class Enchantment { }
