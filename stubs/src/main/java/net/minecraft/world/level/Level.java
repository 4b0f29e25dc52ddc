// Stand-in for Minecraft 26.1's Level: its side, its registries, and the players who hear its sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private final List<Player> players = new ArrayList<>();

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    /** Every player but the excepted one hears the sound. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (Player player : players)
            if (player != except)
                player.hear(sound.location() + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch " + pitch + ")");
    }
}
