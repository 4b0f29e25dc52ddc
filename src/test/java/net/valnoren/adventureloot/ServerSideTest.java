/*
 * Starts the mod in server-side-only mode, where bags are vanilla items carrying a tier name and a
 * model-data marker. The config sets the rare item to apple and gives the epic item an id that
 * doesn't exist. bags() gets one real bag per tier by rolling a dungeon chest, and named() builds
 * look-alike stacks. Tests check that no items are registered and which stacks the use handler
 * opens or passes.
 */
package net.valnoren.adventureloot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A start in server-side mode, where the bags are named vanilla items. */
class ServerSideTest {
    /**
     * The custom names on dropped bags, in tier order. getString keeps the leading formatting
     * code, so the map keys from bags() include it.
     */
    static final List<String> NAMES = List.of("§fCommon Adventure Bag", "§bRare Adventure Bag", "§cEpic Adventure Bag", "§5Legendary Adventure Bag");
    /**
     * The base item expected for each tier. The rare tier is apple from the config, and the epic
     * tier falls back to red_dye because the configured id is unknown.
     */
    static final List<String> ITEMS = List.of("minecraft:white_dye", "minecraft:apple", "minecraft:red_dye", "minecraft:purple_dye");

    @BeforeAll
    static void start() throws IOException {
        Game.start("""
                {"ServerSideOnly": true, "ServerSideRareItem": "minecraft:apple", "ServerSideEpicItem": "minecraft:not_an_item"}
                """);
    }

    /** One dropped bag of each tier, by name. */
    private static Map<String, ItemStack> bags() {
        // 300 draws make it very likely that all four tiers drop at least once. putIfAbsent keeps
        // the first stack seen for each name, and the map keeps insertion order.
        Map<String, ItemStack> bags = new LinkedHashMap<>();
        for (ItemStack stack : Game.roll("minecraft:chests/simple_dungeon", 300))
            bags.putIfAbsent(stack.get(DataComponents.CUSTOM_NAME).getString(), stack);
        return bags;
    }

    /**
     * Builds a stack like a bag: a literal custom name, and optionally the marker value as the
     * first colour in custom model data. bags use that same slot, which getColor(0) reads. Passing
     * null leaves custom model data unset.
     */
    private static ItemStack named(String item, String name, Integer modelData) {
        ItemStack stack = new ItemStack(Game.item(item), 1);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        if (modelData != null)
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(), List.of(), List.of(modelData)));
        return stack;
    }

    @Test
    void serverSideStartAddsNoItemsAndResetsAnUnknownBagItemToItsDye() throws IOException {
        // In this mode the bag ids are not registered and the tools tab gets no entries.
        assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.parse(StartTest.BAGS.getFirst())).isEmpty());
        assertTrue(Main.tabEntries(CreativeModeTabs.TOOLS_AND_UTILITIES).isEmpty());
        // The unknown epic item is reset to its tier's dye in the live config and in the saved
        // file, while the valid rare item stays as configured.
        assertEquals("minecraft:red_dye", AdventureLootMod.Config.ServerSideEpicItem());
        assertEquals("minecraft:red_dye", Game.savedConfig().get("ServerSideEpicItem").getAsString());
        assertEquals("minecraft:apple", Game.savedConfig().get("ServerSideRareItem").getAsString());
        ServerPlayer player = Game.holding(bags().get(NAMES.getFirst()), InteractionHand.MAIN_HAND, false);
        // A server-side bag gives CONSUME instead of the SUCCESS seen in full mode.
        assertEquals(InteractionResult.CONSUME, Game.use(player, InteractionHand.MAIN_HAND), "the use-item handler");
    }

    @Test
    void chestTablesGiveTheConfiguredItemsNamedWithAModelAndModelData69() {
        Map<String, ItemStack> bags = bags();
        // Comparing as a set checks that all four tier names appear, in any order.
        assertEquals(Set.copyOf(NAMES), bags.keySet());
        List<String> models = List.of("white_bundle", "blue_bundle", "red_bundle", "purple_bundle");
        for (int tier = 0; tier < 4; tier++) {
            ItemStack bag = bags.get(NAMES.get(tier));
            assertEquals(ITEMS.get(tier), bag.getItem().toString());
            assertEquals(1, bag.getCount());
            // Each tier gets a bundle model named after its colour on top of its dye item, and
            // getColor(0) returns the marker value 69.
            assertEquals(Identifier.withDefaultNamespace(models.get(tier)), bag.get(DataComponents.ITEM_MODEL));
            assertEquals(69, bag.get(DataComponents.CUSTOM_MODEL_DATA).getColor(0));
        }
    }

    @Test
    void usingAServerSideBagDropsItsTiersLootAndAnythingElsePasses() {
        Map<String, ItemStack> bags = bags();
        for (int tier = 0; tier < 4; tier++) {
            ServerPlayer player = Game.holding(bags.get(NAMES.get(tier)), InteractionHand.MAIN_HAND, false);
            assertEquals(InteractionResult.CONSUME, Game.use(player, InteractionHand.MAIN_HAND));
            assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
            assertTrue(Game.ids(Game.TIER_LISTS.get(tier)).contains(player.dropped().getFirst().getItem().toString()));
            assertTrue(player.heard().getFirst().startsWith("minecraft:entity.firework_rocket.twinkle"));
        }

        // A hand-built common bag in creative still gives CONSUME, but the stack keeps its count
        // of 1.
        ServerPlayer creative = Game.holding(named("minecraft:white_dye", "Common Adventure Bag", 69), InteractionHand.MAIN_HAND, true);
        assertEquals(InteractionResult.CONSUME, Game.use(creative, InteractionHand.MAIN_HAND));
        assertEquals(1, creative.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        // Each stack differs from a real bag in one way. They are, in order: no name and no
        // marker, no marker, marker 70, the rare name on the common item, an item no tier uses,
        // and a name no tier uses. All of them must pass without being used up.
        List<ItemStack> others = List.of(new ItemStack(Game.item("minecraft:white_dye"), 1),
                named("minecraft:white_dye", "Common Adventure Bag", null),
                named("minecraft:white_dye", "Common Adventure Bag", 70),
                named("minecraft:white_dye", "Rare Adventure Bag", 69),
                named("minecraft:blue_dye", "Rare Adventure Bag", 69),
                named("minecraft:white_dye", "Plain dye", 69));
        for (ItemStack other : others) {
            ServerPlayer player = Game.holding(other, InteractionHand.MAIN_HAND, false);
            assertEquals(InteractionResult.PASS, Game.use(player, InteractionHand.MAIN_HAND), other.toString());
            assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
            assertTrue(player.dropped().isEmpty());
        }
        // A real bag in the off hand also passes without dropping anything.
        ServerPlayer offHand = Game.holding(bags.get(NAMES.getFirst()), InteractionHand.OFF_HAND, false);
        assertEquals(InteractionResult.PASS, Game.use(offHand, InteractionHand.OFF_HAND));
        assertTrue(offHand.dropped().isEmpty());
    }
}
