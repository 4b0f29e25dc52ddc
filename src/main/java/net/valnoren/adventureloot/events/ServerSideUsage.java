/*
 * Lets a player open an adventure bag on the server by right-clicking a marked vanilla item. The
 * registered UseItemCallback acts only on a main-hand use by a ServerPlayer, and it needs the
 * value 69 in the stack's custom model data. It then reads the tier from the custom name and
 * checks that the item is the one configured for that tier. Next it asks AdventureLootUtil for
 * that tier's loot list, builds one stack from it, removes one bag outside creative mode, drops
 * the loot and plays a sound.
 */
package net.valnoren.adventureloot.events;

import java.util.List;
import java.util.Optional;

import net.valnoren.adventureloot.AdventureLootMod;
import net.valnoren.adventureloot.data.AdventureBag;
import net.valnoren.adventureloot.data.AdventureBagTypes;
import net.valnoren.adventureloot.util.AdventureLootUtil;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Handles server-usage for Items that use Custom Model Data
public class ServerSideUsage {
    public static void UseItem() {
        UseItemCallback.EVENT.register((playerEntity, world, hand) -> {
            if (world.isClientSide()) {
                return InteractionResult.PASS; // Ignore client-side interaction
            }
            // Off-hand uses return PASS, so only the main hand can open a bag.
            if (playerEntity instanceof ServerPlayer && hand == InteractionHand.MAIN_HAND) {
                ItemStack itemStack = playerEntity.getItemInHand(hand);
                Item item = itemStack.getItem();
                boolean hasCorrectModelData = false;

                // Check for correct custom model data
                if (itemStack.get(DataComponents.CUSTOM_MODEL_DATA) != null) {
                    // getColor(0) reads the first colors entry, the slot that LootTables fills; a
                    // null result counts as no match.
                    Integer modelData = itemStack.get(DataComponents.CUSTOM_MODEL_DATA).getColor(0);
                    AdventureLootMod.OnDebug(String.valueOf(modelData));
                    if (modelData != null && modelData == 69) {
                        hasCorrectModelData = true;
                    }
                }

                if (!hasCorrectModelData) {
                    return InteractionResult.PASS;
                }

                AdventureBagTypes type = null;
                String display;

                // Items without a custom name are not bags
                if (itemStack.get(DataComponents.CUSTOM_NAME) != null) {
                    // The name only proposes a tier, which is accepted only if the stack's item
                    // also equals the item configured for that tier.
                    display = itemStack.get(DataComponents.CUSTOM_NAME).getString();

                    if (display == null) {
                        return InteractionResult.PASS;
                    }
                    if (display.contains("Common Adventure Bag")) {
                        // The configured id is looked up on every use; an id that names no
                        // registered item gives an empty Optional and leaves type null.
                        Optional<Item> common = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(AdventureLootMod.Config.ServerSideCommonItem()));
                        if (common.isPresent() && item.equals(common.get())) {
                            type = AdventureBagTypes.Common;
                        }
                    } else if (display.contains("Rare Adventure Bag")) {
                        Optional<Item> rare = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(AdventureLootMod.Config.ServerSideRareItem()));
                        if (rare.isPresent() && item.equals(rare.get())) {
                            type = AdventureBagTypes.Rare;
                        }
                    } else if (display.contains("Epic Adventure Bag")) {
                        Optional<Item> epic = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(AdventureLootMod.Config.ServerSideEpicItem()));
                        if (epic.isPresent() && item.equals(epic.get())) {
                            type = AdventureBagTypes.Epic;
                        }
                    } else if (display.contains("Legendary Adventure Bag")) {
                        Optional<Item> legendary = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(AdventureLootMod.Config.ServerSideLegendaryItem()));
                        if (legendary.isPresent() && item.equals(legendary.get())) {
                            type = AdventureBagTypes.Legendary;
                        }
                    }
                }

                if (type == null) {
                    return InteractionResult.PASS;
                }

                // An empty list leaves the bag in hand and only shows a message.
                List<AdventureBag> lootTable = AdventureLootUtil.GetLoot(world, type);
                if (lootTable.isEmpty()) {
                    playerEntity.sendOverlayMessage(Component.literal("Loot Table is Empty"));
                    return InteractionResult.PASS;
                }
                ItemStack newItemStack = AdventureLootUtil.getItemStack(lootTable);

                // Consume the item if not in creative mode
                if (!playerEntity.isCreative()) {
                    // The bag is removed before the loot is dropped; in creative mode the stack is
                    // left unchanged.
                    itemStack.shrink(1);
                }

                // Drop the loot
                playerEntity.drop(newItemStack, true, Prediction.PREDICTED);
                // Play a sound effect
                world.playSound(null, playerEntity.blockPosition(), SoundEvents.FIREWORK_ROCKET_TWINKLE, SoundSource.PLAYERS, 0.5f, 1.0f);

                // The playSound above passes null as the player, so every nearby player hears it,
                // including the user; CONSUME marks the use as handled.
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        });
    }
}
