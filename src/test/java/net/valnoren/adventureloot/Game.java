/*
 * Shared helpers through which the tests start the mods and reach the game. start puts the given
 * config file in the config dir, or removes it, and then starts the mods. LEVEL gives the
 * registries for item and enchantment lookups and for loading loot tables. holding and use set up
 * a player and run the use action, and roll collects items from repeated loot-table draws. ids
 * turns loot list entries into bare item ids for comparing with what dropped.
 */
package net.valnoren.adventureloot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.valnoren.adventureloot.data.AdventureBagDefaults;

/**
 * The game's part in the tests: the mod starts as the stand-in server starts it, with the given
 * config file in the config dir, and players use stacks as the game has them do.
 */
final class Game {
    /**
     * One level built from the server registries, shared by every helper and test class.
     */
    static final ServerLevel LEVEL = new ServerLevel(Bootstrap.serverRegistries());
    /**
     * Unseeded, so rolls differ from run to run. Callers either check ranges with a tolerance or
     * roll many times.
     */
    static final Random RANDOM = new Random();
    /**
     * In tier order, common, rare, epic, legendary, so index i matches StartTest.BAGS.get(i).
     */
    static final List<List<String>> TIER_LISTS = List.of(AdventureBagDefaults.CommonDefaults,
            AdventureBagDefaults.RareDefaults, AdventureBagDefaults.EpicDefaults, AdventureBagDefaults.LegendaryDefaults);

    /** Writes the config file (none for a first start), then starts the mods. */
    static void start(String configJson) throws IOException {
        Path file = configFile();
        Files.createDirectories(file.getParent());
        // The old file is always deleted. With null the mod then sees a first start with no file,
        // and a file written for an earlier test class can't remain.
        Files.deleteIfExists(file);
        if (configJson != null)
            Files.writeString(file, configJson);
        Main.startMods();
    }

    static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("adventure-loot.json");
    }

    static JsonObject savedConfig() throws IOException {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    static Item item(String id) {
        // orElseThrow makes an unknown id fail the test right away instead of giving an empty
        // item.
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow();
    }

    static Holder<Enchantment> enchantment(String id) {
        return LEVEL.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))).orElseThrow();
    }

    static List<ItemStack> roll(String table, int times) {
        List<ItemStack> items = new ArrayList<>();
        // The table is loaded once and then drawn from times times. Each draw's items are added,
        // so the list can be longer or shorter than times.
        var lootTable = Main.loadTable(Identifier.parse(table), LEVEL);
        for (int i = 0; i < times; i++)
            items.addAll(lootTable.getRandomItems(RANDOM));
        return items;
    }

    static ServerPlayer holding(ItemStack stack, InteractionHand hand, boolean creative) {
        ServerPlayer player = new ServerPlayer(LEVEL, creative);
        player.setItemInHand(hand, stack);
        return player;
    }

    static InteractionResult use(ServerPlayer player, InteractionHand hand) {
        return Main.use(player, LEVEL, hand);
    }

    /** The item ids of loot list entries such as "2-16 minecraft:moss_block". */
    static List<String> ids(List<String> entries) {
        // The first regex removes a leading count or range and the spaces after it. The second
        // removes everything from the first brace. For example, "2-16 minecraft:moss_block{...}"
        // becomes "minecraft:moss_block{...}" and then "minecraft:moss_block".
        return entries.stream().map(entry -> entry.replaceAll("^[\\d-]*\\s*", "").replaceAll("\\{.*", "")).toList();
    }
}
