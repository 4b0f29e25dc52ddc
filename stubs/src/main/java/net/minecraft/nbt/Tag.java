// Stand-in for Minecraft 26.1's NBT Tag.
package net.minecraft.nbt;

public interface Tag { }
