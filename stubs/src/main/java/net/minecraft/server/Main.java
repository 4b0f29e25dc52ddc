// Stand-in for the Minecraft 26.1 server: it boots the vanilla content, starts each mod's "main"
// entrypoint, lists the Tools & Utilities tab, loads and rolls the loot tables given as arguments,
// and has a survival player use each distinct stack that came out.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Main {
    public static final int ROLLS = 1000;

    public static void main(String[] args) {
        startMods();
        System.out.println("Tools & Utilities tab:");
        for (ItemStack entry : tabEntries(CreativeModeTabs.TOOLS_AND_UTILITIES))
            System.out.println("  " + entry.getHoverName() + " (" + entry.getItem() + ")");

        ServerLevel level = new ServerLevel(Bootstrap.serverRegistries());
        Map<String, ItemStack> distinct = new LinkedHashMap<>();
        Random random = new Random();
        for (String tableId : args) {
            LootTable table = loadTable(Identifier.parse(tableId), level);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (int roll = 0; roll < ROLLS; roll++)
                for (ItemStack stack : table.getRandomItems(random)) {
                    String name = stack.getHoverName() + " (" + stack.getItem() + ")";
                    counts.merge(name, 1, Integer::sum);
                    distinct.putIfAbsent(stack.toString(), stack);
                }
            System.out.println(tableId + ", rolled " + ROLLS + " times:");
            if (counts.isEmpty())
                System.out.println("  nothing");
            counts.forEach((name, count) -> System.out.printf("  %4d x %s, %.1f%%%n", count, name, count * 100.0 / ROLLS));
        }

        for (ItemStack stack : distinct.values()) {
            ServerPlayer player = new ServerPlayer(level, false);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
            System.out.println("Using " + stack + ":");
            System.out.println("  result: " + use(player, level, InteractionHand.MAIN_HAND));
            player.told().forEach(message -> System.out.println("  told: " + message));
            player.heard().forEach(sound -> System.out.println("  heard: " + sound));
            System.out.println("  left in hand: " + player.getItemInHand(InteractionHand.MAIN_HAND));
            player.dropped().forEach(drop -> System.out.println("  dropped: " + drop));
        }
    }

    /** Runs the vanilla bootstrap, then each "main" entrypoint of the mods on the class path. */
    public static void startMods() {
        Bootstrap.bootStrap();
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class))
            mod.onInitialize();
    }

    /** The entries that listeners put into a creative tab. */
    public static List<ItemStack> tabEntries(ResourceKey<CreativeModeTab> tab) {
        List<ItemStack> entries = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(item -> entries.add(new ItemStack(item, 1)));
        return entries;
    }

    /** A new empty table, through LootTableEvents.MODIFY once, as when a world loads. */
    public static LootTable loadTable(Identifier id, Level level) {
        LootTable.Builder builder = LootTable.lootTable();
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), builder, LootTableSource.VANILLA, level.registryAccess());
        return builder.build();
    }

    /** Uses the stack in a hand as the game does: UseItemCallback first, and where it passes, the item's own use. */
    public static InteractionResult use(Player player, Level level, InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
        ItemStack stack = player.getItemInHand(hand);
        return result != InteractionResult.PASS || stack.isEmpty() ? result : stack.getItem().use(level, player, hand);
    }
}
