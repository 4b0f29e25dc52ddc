// Stand-in for Minecraft 26.1's SoundEvents: the sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = new SoundEvent(Identifier.withDefaultNamespace("entity.firework_rocket.twinkle"));
}
