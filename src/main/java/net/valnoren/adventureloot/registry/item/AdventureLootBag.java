/*
 * Opens a loot bag on right-click. On the server and for the main hand only, it fetches the loot
 * list for the held bag's tier, picks one random stack, consumes one bag outside creative mode,
 * drops the loot from the player and plays a twinkle sound. Off-hand use and an empty loot list
 * fall through to the default item behaviour.
 */
package net.valnoren.adventureloot.registry.item;

import java.util.List;

import net.valnoren.adventureloot.data.AdventureBag;
import net.valnoren.adventureloot.data.AdventureBagTypes;
import net.valnoren.adventureloot.util.AdventureLootUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NonNull;

public class AdventureLootBag extends Item
{
    /**
     * Fixed at registration, this tier selects which loot list GetLoot builds.
     */
    private final AdventureBagTypes BagType;

    public AdventureLootBag(AdventureBagTypes type, Properties settings)
    {
        super(settings);
        this.BagType = type;
    }

    @Override
    public @NonNull InteractionResult use(@NonNull Level world, @NonNull Player user, @NonNull InteractionHand hand)
    {
        // Loot is rolled only on the server. The client returns PASS, so it neither rolls loot nor
        // shrinks the stack itself.
        if (world.isClientSide())
            return InteractionResult.PASS;

        if (hand.equals(InteractionHand.MAIN_HAND))
        {
            ItemStack itemStack = user.getItemInHand(hand);

            if (itemStack.getItem() instanceof AdventureLootBag)
            {
                // The tier is read from the held stack's item rather than from this instance.
                final AdventureBagTypes type = ((AdventureLootBag) itemStack.getItem()).BagType;
                final List<AdventureBag> lootTable = AdventureLootUtil.GetLoot(world, type);

                // The list is empty when every entry failed to parse or resolve. getItemStack
                // would then call nextInt(0), which throws, so the player gets a message instead
                // and no bag is spent.
                if (lootTable.isEmpty())
                {
                    user.sendOverlayMessage(Component.literal("Loot Table is Empty"));
                    return super.use(world, user, hand);
                }

                ItemStack newItemStack = AdventureLootUtil.getItemStack(lootTable);

                if (!user.isCreative())
                    itemStack.shrink(1);

                user.drop(newItemStack, true, Prediction.PREDICTED);
                // Passing a null player sends the sound to every nearby player, the user included.
                world.playSound(
                    null,
                    user.blockPosition(),
                    SoundEvents.FIREWORK_ROCKET_TWINKLE,
                    SoundSource.PLAYERS,
                    0.5F,
                    1.0F
                );

                return InteractionResult.SUCCESS;
            }
        }

        return super.use(world, user, hand);
    }
}
