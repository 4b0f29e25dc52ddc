// Stand-in for Minecraft 26.1's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Takes a creative flag in place of the server, game profile and client settings that the
     * game's constructor takes.
     */
    public ServerPlayer(ServerLevel level, boolean creative) {
        super(level, creative);
    }
}
