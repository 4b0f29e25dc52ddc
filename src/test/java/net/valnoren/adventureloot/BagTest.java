/*
 * Checks what opening an adventure bag in full mode does: the hand and creative rules, how the
 * loot list is chosen, how entries are read and how component JSON becomes the dropped item's
 * components. The mod is started once with no config file. After each test the loot option goes
 * back to Default and the config's common list goes back to empty, so tests that change them don't
 * affect each other. useBag and openCommonBag run the same path a player would take: put a bag in
 * a hand, use it, then inspect what dropped.
 */
package net.valnoren.adventureloot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.valnoren.adventureloot.data.AdventureBag;
import net.valnoren.adventureloot.data.AdventureBagDefaults;
import net.valnoren.adventureloot.data.AdventureBagLootOptionTypes;
import net.valnoren.adventureloot.data.AdventureBagTypes;
import net.valnoren.adventureloot.util.AdventureLootUtil;
import net.valnoren.adventureloot.util.ItemComponentParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Opening full-mode bags: the loot lists, their entries and their item components. */
class BagTest {
    /**
     * Registry id of the first-tier bag, the same string as StartTest.BAGS.getFirst().
     */
    static final String COMMON_BAG = "adventure-loot:common_adventure_bag";

    @BeforeAll
    static void start() throws IOException {
        Game.start(null);
    }

    /**
     * Runs after every test because several tests switch the option to Disabled or fill
     * CommonLoot. Left in place, a later test would roll from the wrong list.
     */
    @AfterEach
    void builtInLists() {
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Default);
        AdventureLootMod.Config.CommonLoot(new ArrayList<>());
    }

    /**
     * Each call builds a new player through Game.holding, so its dropped, heard and told lists
     * hold only what this one use produced. The player is returned so the caller can check them.
     */
    private static ServerPlayer useBag(String bag, InteractionHand hand, boolean creative, InteractionResult expected) {
        ServerPlayer player = Game.holding(new ItemStack(Game.item(bag), 1), hand, creative);
        assertEquals(expected, Game.use(player, hand));
        return player;
    }

    /**
     * Disabled makes GetLoot read only the config list, so the item that drops comes from the
     * given entries. With one entry, only its count can vary. The common list is replaced with a
     * mutable copy of the given entries.
     */
    private static ItemStack openCommonBag(String... entries) {
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Disabled);
        AdventureLootMod.Config.CommonLoot(new ArrayList<>(List.of(entries)));
        return useBag(COMMON_BAG, InteractionHand.MAIN_HAND, false, InteractionResult.SUCCESS).dropped().getFirst();
    }

    @Test
    void usingABagDropsAnItemOfItsTierUsesItUpAndPlaysASound() {
        // Tier indexes 0 to 3 line up StartTest.BAGS with Game.TIER_LISTS. Game.ids strips counts
        // and component JSON from the built-in entries so they can be compared with the dropped
        // item's id.
        for (int tier = 0; tier < 4; tier++) {
            ServerPlayer player = useBag(StartTest.BAGS.get(tier), InteractionHand.MAIN_HAND, false, InteractionResult.SUCCESS);
            assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
            assertEquals(1, player.dropped().size());
            assertTrue(Game.ids(Game.TIER_LISTS.get(tier)).contains(player.dropped().getFirst().getItem().toString()));
            assertTrue(player.heard().getFirst().startsWith("minecraft:entity.firework_rocket.twinkle"));
        }
    }

    @Test
    void creativeKeepsTheBagAnEmptyListKeepsItWithAMessageAndTheOffHandPasses() {
        // In creative the bag keeps its count of 1, yet one item still drops.
        ServerPlayer creative = useBag(COMMON_BAG, InteractionHand.MAIN_HAND, true, InteractionResult.SUCCESS);
        assertEquals(1, creative.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(1, creative.dropped().size());

        // The off hand gets PASS and nothing drops.
        ServerPlayer offHand = useBag(COMMON_BAG, InteractionHand.OFF_HAND, false, InteractionResult.PASS);
        assertTrue(offHand.dropped().isEmpty());

        // With Disabled and the common list emptied by the reset after the previous test, nothing
        // can be rolled. The result is PASS with a chat message, and the bag, drops and sounds are
        // all left untouched.
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Disabled);
        ServerPlayer empty = useBag(COMMON_BAG, InteractionHand.MAIN_HAND, false, InteractionResult.PASS);
        assertEquals(List.of("Loot Table is Empty"), empty.told());
        assertEquals(1, empty.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(empty.dropped().isEmpty());
        assertTrue(empty.heard().isEmpty());
    }

    @Test
    void defaultOptionsChooseBuiltInConfigOrBothLists() {
        // Under Disabled only the config entry is used, and an ItemStack prints as count then id,
        // so "3 minecraft:apple" comes back unchanged.
        assertEquals("3 minecraft:apple", openCommonBag("3 minecraft:apple").toString());

        // The apple entry from the line above is still in CommonLoot. Extra puts config entries
        // first and then the built-in defaults, which gives 1 + CommonDefaults.size() entries with
        // the apple first.
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Extra);
        List<AdventureBag> extra = AdventureLootUtil.GetLoot(Game.LEVEL, AdventureBagTypes.Common);
        assertEquals(1 + AdventureBagDefaults.CommonDefaults.size(), extra.size());
        assertEquals("minecraft:apple", extra.getFirst().item().toString());

        // Default rolls only the built-in list but leaves the config list as it was; the apple
        // entry is still there afterwards.
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Default);
        List<AdventureBag> builtIn = AdventureLootUtil.GetLoot(Game.LEVEL, AdventureBagTypes.Common);
        assertEquals(Game.ids(AdventureBagDefaults.CommonDefaults), builtIn.stream().map(bag -> bag.item().toString()).toList());
        assertEquals(List.of("3 minecraft:apple"), AdventureLootMod.Config.CommonLoot());
    }

    @Test
    void entriesGiveCountsInRangeCappedAtTheStackSizeAndSkipUnknownOrUnparsable() {
        AdventureLootMod.Config.DefaultOptions(AdventureBagLootOptionTypes.Disabled);
        // Nine entries give six bags. "2-5" gives 2 to 5, and "7" gives exactly 7. "5-2" ends with
        // min and max both 5, and a bare id stores -1 for both. The unknown item, the empty string
        // and the entry with only JSON are skipped.
        AdventureLootMod.Config.CommonLoot(new ArrayList<>(List.of("2-5 minecraft:apple", "7 minecraft:apple",
                "5-2 minecraft:apple", "minecraft:apple", "minecraft:no_such_item", "20-30 minecraft:ender_pearl",
                "3 minecraft:iron_sword", "", "{\"name\":\"x\"}")));
        List<AdventureBag> bags = AdventureLootUtil.GetLoot(Game.LEVEL, AdventureBagTypes.Common);
        assertEquals(List.of(2, 7, 5, -1, 20, 3), bags.stream().map(AdventureBag::minAmount).toList());
        assertEquals(List.of(5, 7, 5, -1, 30, 3), bags.stream().map(AdventureBag::maxAmount).toList());

        // For each of the six bags, the lowest and highest count that may drop. A bare id drops 1.
        // "20-30" ender pearls are capped at 16, and the 3 iron swords at 1, each at the item's
        // stack size.
        int[][] countRanges = {{2, 5}, {7, 7}, {5, 5}, {1, 1}, {16, 16}, {1, 1}};
        for (int entry = 0; entry < bags.size(); entry++)
            for (int i = 0; i < 50; i++) {
                // Passing a one-element list makes getItemStack pick that entry. Counts are
                // random, so each entry is drawn 50 times.
                int count = AdventureLootUtil.getItemStack(List.of(bags.get(entry))).getCount();
                assertTrue(count >= countRanges[entry][0] && count <= countRanges[entry][1], "entry " + entry + ": " + count);
            }
    }

    @Test
    void componentJsonBecomesTheDroppedItemsComponents() {
        // One entry uses every supported component key at once. The text before the first brace is
        // the item id, and the object after it holds the components.
        ItemStack sword = openCommonBag("minecraft:diamond_sword{\"name\":{\"text\":\"Blade\",\"color\":\"gold\",\"bold\":true},"
                + "\"lore\":[\"First\",{\"text\":\"Second\",\"color\":\"#00ff00\"}],\"damage\":3,\"repair_cost\":5,"
                + "\"max_stack_size\":16,\"unbreakable\":true,\"glint\":true,\"rarity\":\"epic\",\"enchantments\":{\"sharpness\":5},"
                + "\"attributes\":[{\"type\":\"attack_damage\",\"amount\":4,\"slot\":\"mainhand\"},{\"type\":\"attack_damage\",\"amount\":0.5,\"operation\":\"1\"}],"
                + "\"container\":[{\"slot\":2,\"id\":\"diamond\",\"count\":3,\"name\":\"Gem\"}]}");
        assertEquals("minecraft:diamond_sword", sword.getItem().toString());
        assertEquals("Blade", sword.get(DataComponents.CUSTOM_NAME).getString());
        // The named colour "gold" has to give the same TextColor as parsing that hex value.
        assertEquals(TextColor.parseColor("#ffaa00").getOrThrow(), sword.get(DataComponents.CUSTOM_NAME).getStyle().color());
        assertEquals(true, sword.get(DataComponents.CUSTOM_NAME).getStyle().bold());
        // A lore line given as a plain string becomes unstyled text, and an object line keeps its
        // colour.
        assertEquals("[\"First\", \"Second\"[color=#00ff00]]", sword.get(DataComponents.LORE).lines().toString());
        assertEquals(3, sword.get(DataComponents.DAMAGE));
        assertEquals(5, sword.get(DataComponents.REPAIR_COST));
        assertEquals(16, sword.get(DataComponents.MAX_STACK_SIZE));
        assertEquals(Unit.INSTANCE, sword.get(DataComponents.UNBREAKABLE));
        assertEquals(true, sword.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        assertEquals(Rarity.EPIC, sword.get(DataComponents.RARITY));
        assertEquals(5, sword.get(DataComponents.ENCHANTMENTS).getLevel(Game.enchantment("minecraft:sharpness")));
        ItemAttributeModifiers.Entry modifier = sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().getFirst();
        assertEquals("minecraft:attack_damage", modifier.attribute().toString());
        // The modifier id is generated, so the expected modifier takes the actual id. With no
        // "operation" key the operation is ADD_VALUE, and "slot":"mainhand" gives MAINHAND.
        assertEquals(new AttributeModifier(modifier.modifier().id(), 4, AttributeModifier.Operation.ADD_VALUE), modifier.modifier());
        assertEquals(EquipmentSlotGroup.MAINHAND, modifier.slot());
        // A second entry for the same attribute needs a modifier id of its own, or one replaces the other.
        assertNotEquals(modifier.modifier().id(), sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(1).modifier().id());
        // "slot":2 puts the stack at index 2, with empty stacks before it. "diamond" without a
        // namespace resolves to minecraft:diamond, and "name" becomes its custom_name.
        assertEquals("[empty, empty, 3 minecraft:diamond {minecraft:custom_name=\"Gem\"}]",
                sword.get(DataComponents.CONTAINER).items().toString());
    }

    @Test
    void aBadComponentFieldDropsOnlyThatField() {
        // Every field here holds at least one bad value. The parser drops only the bad field or
        // list item and keeps the rest. The unknown rarity "mythic" leaves no rarity, while damage
        // 4 is still set. The bad colour "#zzzzzz" leaves the name without a colour but italic
        // stays. Lore that is not an array gives no lore.
        DataComponentMap map = ItemComponentParser.parse(Game.LEVEL, "{\"rarity\":\"mythic\",\"damage\":4,"
                + "\"name\":{\"text\":\"N\",\"color\":\"#zzzzzz\",\"italic\":true},\"lore\":\"not an array\","
                + "\"enchantments\":{\"sharpness\":0,\"efficiency\":1000,\"no_such\":3,\"unbreaking\":\"x\"},"
                + "\"attributes\":[{\"type\":\"no_such\",\"amount\":1},{\"amount\":1},{\"type\":\"armor\",\"amount\":2,\"operation\":\"2\",\"slot\":\"weird\"}],"
                + "\"container\":[{\"slot\":4,\"id\":\"apple\"},{\"slot\":300,\"id\":\"stick\"},{\"id\":\"stick\"},{\"slot\":1,\"id\":\"no_such_item\"}]}");
        assertNull(map.get(DataComponents.RARITY));
        assertEquals(4, map.get(DataComponents.DAMAGE));
        assertNull(map.get(DataComponents.CUSTOM_NAME).getStyle().color());
        assertEquals(true, map.get(DataComponents.CUSTOM_NAME).getStyle().italic());
        assertNull(map.get(DataComponents.LORE));

        // Of four enchantments two remain. Level 0 is raised to 1 and 1000 is cut to 255. The
        // unknown id and the non-numeric level "x" are dropped.
        ItemEnchantments enchantments = map.get(DataComponents.ENCHANTMENTS);
        assertEquals(2, enchantments.size());
        assertEquals(1, enchantments.getLevel(Game.enchantment("minecraft:sharpness")));
        assertEquals(255, enchantments.getLevel(Game.enchantment("minecraft:efficiency")));

        // The unknown type and the missing type are dropped, leaving one modifier. Operation "2"
        // maps to ADD_MULTIPLIED_TOTAL, and the unknown slot "weird" falls back to ANY.
        ItemAttributeModifiers.Entry armor = map.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().getFirst();
        assertEquals(1, map.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().size());
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, armor.modifier().operation());
        assertEquals(EquipmentSlotGroup.ANY, armor.slot());

        // Only the apple is kept. It goes at slot 4 with a default count of 1, and the list runs
        // up to that slot. Slot 300, a missing slot and an unknown item id are each dropped.
        ItemContainerContents container = map.get(DataComponents.CONTAINER);
        assertEquals("[empty, empty, empty, empty, 1 minecraft:apple]", container.items().toString());
        // JSON whose top level is not an object gives an empty component map.
        assertEquals(0, ItemComponentParser.parse(Game.LEVEL, "[\"not an object\"]").size());
    }
}
