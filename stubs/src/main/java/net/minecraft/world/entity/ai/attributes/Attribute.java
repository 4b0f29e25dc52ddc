// Stand-in for Minecraft 26.1's Attribute; the registry key carries its identity.
package net.minecraft.world.entity.ai.attributes;

public class Attribute { }
