// Stand-in for Minecraft 26.1's Prediction: whether the client already predicted a drop.
package net.minecraft.util;

public enum Prediction {
    PREDICTED
}
