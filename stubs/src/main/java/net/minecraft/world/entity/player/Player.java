// Stand-in for Minecraft 26.1's Player: two hands, a game mode, and what it dropped, heard and was told.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final boolean creative;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final List<ItemStack> dropped = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private final List<String> told = new ArrayList<>();

    protected Player(Level level, boolean creative) {
        this.creative = creative;
        level.addPlayer(this);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public boolean isCreative() {
        return creative;
    }

    public void sendOverlayMessage(Component message) {
        told.add(message.getString());
    }

    /**
     * Only records the stack. throwRandomly and prediction are ignored, and unlike Minecraft, no
     * item entity is spawned.
     */
    public void drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        dropped.add(stack);
    }

    /**
     * Fixed at (0, 64, 0) here, while Minecraft's follows the entity's position.
     */
    public BlockPos blockPosition() {
        return new BlockPos(0, 64, 0);
    }

    public void hear(String sound) {
        heard.add(sound);
    }

    public List<ItemStack> dropped() {
        return dropped;
    }

    public List<String> heard() {
        return heard;
    }

    public List<String> told() {
        return told;
    }
}
