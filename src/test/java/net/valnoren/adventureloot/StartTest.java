/*
 * Starts the mod in full mode with no config file. It checks the registered bags, the tools tab
 * and the default file that gets written. It then works the config schema against the live config
 * and rolls vanilla loot tables to check bag chances and table patterns. Tests that change live
 * config values set them back, so other tests still see the defaults, such as the chances used in
 * the roll test.
 */
package net.valnoren.adventureloot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.server.Main;
import net.minecraft.world.item.CreativeModeTabs;
import net.valnoren.adventureloot.config.AdventureLootConfig;
import net.valnoren.adventureloot.data.AdventureBagLootOptionTypes;
import net.valnoren.adventureloot.registry.item.AdventureLootBag;
import net.valnoren.thighfigured.config.ConfigRegistry;
import net.valnoren.thighfigured.config.schema.RestartType;
import net.valnoren.thighfigured.config.schema.SchemaGroup;
import net.valnoren.thighfigured.config.schema.SchemaList;
import net.valnoren.thighfigured.config.schema.SchemaNode;
import net.valnoren.thighfigured.config.schema.SchemaOption;
import net.valnoren.thighfigured.config.schema.SchemaSection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A first start in full mode, its config schema and its loot tables. */
class StartTest {
    /**
     * Registry ids of the tier bags, in tier order. BagTest uses them with Game.TIER_LISTS.
     */
    static final List<String> BAGS = List.of(
            "adventure-loot:common_adventure_bag",
            "adventure-loot:rare_adventure_bag",
            "adventure-loot:epic_adventure_bag",
            "adventure-loot:legendary_adventure_bag");

    @BeforeAll
    static void start() throws IOException {
        Game.start(null);
    }

    @Test
    void fullStartRegistersTheBagsInTheToolsTabAndWritesADefaultConfig() throws IOException {
        for (String id : BAGS)
            assertInstanceOf(AdventureLootBag.class, Game.item(id));
        // The tab must list exactly these four, in tier order.
        assertEquals(BAGS, Main.tabEntries(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .map(stack -> stack.getItem().toString()).toList());
        // 50 rolls of a dungeon chest at the default chances make at least one bag all but
        // certain.
        assertFalse(Game.roll("minecraft:chests/simple_dungeon", 50).isEmpty(), "the loot-table listener adds bags");

        // A first start writes version 2 with defaults. The loot option is Default, the common
        // chest chance is 0.8, entity drops are off, full mode is on and the common list is empty.
        JsonObject saved = Game.savedConfig();
        assertEquals(2, saved.get("Version").getAsInt());
        assertEquals("Default", saved.get("DefaultOptions").getAsString());
        assertEquals(0.8, saved.getAsJsonObject("chestDrops").get("CommonChance").getAsDouble());
        assertFalse(saved.getAsJsonObject("entityDrops").get("Enabled").getAsBoolean());
        assertFalse(saved.get("ServerSideOnly").getAsBoolean());
        assertEquals("minecraft:purple_dye", saved.get("ServerSideLegendaryItem").getAsString());
        assertTrue(saved.getAsJsonArray("CommonLoot").isEmpty());
    }

    @Test
    void schemaGettersAndSettersWorkOnTheLiveConfigAndDefaultsStay() {
        AdventureLootConfig config = AdventureLootMod.Config;
        // The same object is registered under the mod's id, so the schema's getters and setters
        // change the config the mod reads.
        assertSame(config, ConfigRegistry.get("adventure-loot"));
        Map<String, SchemaNode> nodes = nodes(config.schema());
        assertTrue(nodes.keySet().containsAll(List.of("Bag Loot-tables", "Game Loot-tables", "Server Side")));

        // Each call to schema() builds new nodes. The setter's change shows both in the live field
        // and in a getter from a newly built schema, while defaultValue stays 0.8. The last line
        // puts 0.8 back for the chance-based roll test.
        SchemaOption chance = (SchemaOption) nodes.get("chestDrops.CommonChance");
        assertEquals(0.00001, chance.min());
        assertEquals(1.0, chance.max());
        chance.setter().accept(0.5);
        assertEquals(0.5, config.chestDrops().CommonChance);
        assertEquals(0.5, ((SchemaOption) nodes(config.schema()).get("chestDrops.CommonChance")).getter().get());
        assertEquals(0.8, chance.defaultValue().get());
        chance.setter().accept(0.8);

        // Enum options work the same way, and Default is set back at the end.
        SchemaOption options = (SchemaOption) nodes.get("DefaultOptions");
        options.setter().accept(AdventureBagLootOptionTypes.Extra);
        assertEquals(AdventureBagLootOptionTypes.Extra, config.DefaultOptions());
        assertEquals(AdventureBagLootOptionTypes.Default, options.defaultValue().get());
        options.setter().accept(AdventureBagLootOptionTypes.Default);

        // Changing ServerSideOnly needs a game restart, and as a boolean it has no minimum.
        SchemaOption serverSide = (SchemaOption) nodes.get("ServerSideOnly");
        assertEquals(RestartType.GAME, serverSide.restart());
        assertEquals(false, serverSide.getter().get());
        assertNull(serverSide.min());

        // The list getter returns the live list itself, not a copy. New entries start as an empty
        // string.
        SchemaList loot = (SchemaList) nodes.get("CommonLoot");
        assertSame(config.CommonLoot(), loot.getter().get());
        assertEquals("", loot.newEntry().get());
        assertTrue(loot.defaultValue().get().isEmpty());
    }

    /** Every node by id, a section by its title, group children included. */
    private static Map<String, SchemaNode> nodes(List<SchemaNode> schema) {
        Map<String, SchemaNode> nodes = new LinkedHashMap<>();
        for (SchemaNode node : schema) {
            switch (node) {
                case SchemaGroup group -> {
                    nodes.put(group.id(), group);
                    nodes.putAll(nodes(group.children()));
                }
                case SchemaOption option -> nodes.put(option.id(), option);
                case SchemaList list -> nodes.put(list.id(), list);
                case SchemaSection section -> nodes.put(section.title(), section);
                default -> throw new AssertionError(node);
            }
        }
        return nodes;
    }

    @Test
    void chestTablesGetOneBagPoolATierAtItsChanceAndMobTablesNoneWhileOff() {
        // Each tier has its own pool, so one roll can give several bags and the shares are counted
        // separately. With 4000 rolls each tier's share of the rolls must be within 0.03 of its
        // default chance. The size check of 4 means only bag items came out of these rolls.
        int rolls = 4000;
        Map<String, Long> counts = Game.roll("minecraft:chests/simple_dungeon", rolls).stream()
                .collect(Collectors.groupingBy(stack -> stack.getItem().toString(), Collectors.counting()));
        double[] chances = {0.8, 0.4, 0.15, 0.08};
        for (int tier = 0; tier < 4; tier++)
            assertEquals(chances[tier], counts.getOrDefault(BAGS.get(tier), 0L) / (double) rolls, 0.03, BAGS.get(tier));
        assertEquals(4, counts.size());
        // With entityDrops disabled by default, the zombie table gets no bags. The fishing table
        // gets none either.
        assertTrue(Game.roll("minecraft:entities/zombie", 300).isEmpty());
        assertTrue(Game.roll("minecraft:gameplay/fishing", 300).isEmpty());
    }

    @Test
    void tablePatternsMatchWildcardsAndIncludeWinsOverExclude() {
        // These are the live lists, so the test edits them directly. The finally block clears them
        // so other tests see both lists empty again.
        List<String> add = AdventureLootMod.Config.TablesToAdd();
        List<String> exclude = AdventureLootMod.Config.TablesToExclude();
        try {
            // Patterns are matched against the path after the namespace, and "*" matches any run
            // of characters, slashes included.
            exclude.addAll(List.of("chests/village/*", "*_dungeon", "chests/end*", "*bastion*", "entities/*"));
            add.addAll(List.of("gameplay/*", "*_bartering", "archaeology*", "*sniffer*", "chests/end_city_treasure", "entities/zombie"));
            Function<String, Boolean> getsBags = table -> !Game.roll(table, 100).isEmpty();

            // buried_treasure matches no exclude pattern, so it keeps its default bags.
            assertTrue(getsBags.apply("minecraft:chests/buried_treasure"));
            assertFalse(getsBags.apply("minecraft:chests/village/village_weaponsmith"));
            assertFalse(getsBags.apply("minecraft:chests/simple_dungeon"));
            assertFalse(getsBags.apply("minecraft:chests/end_city_loot"));
            assertFalse(getsBags.apply("minecraft:chests/bastion_treasure"));
            // end_city_treasure and entities/zombie match both an exclude and an add pattern, and
            // the add pattern wins. Skeleton is only excluded.
            assertTrue(getsBags.apply("minecraft:chests/end_city_treasure"));
            assertTrue(getsBags.apply("minecraft:entities/zombie"));
            assertFalse(getsBags.apply("minecraft:entities/skeleton"));
            assertTrue(getsBags.apply("minecraft:gameplay/fishing/junk"));
            assertTrue(getsBags.apply("minecraft:piglin_bartering"));
            assertTrue(getsBags.apply("minecraft:archaeology/desert_pyramid"));
            assertTrue(getsBags.apply("minecraft:digs/sniffer_digging"));
            assertFalse(getsBags.apply("minecraft:blocks/stone"));
            assertFalse(getsBags.apply("minecraft:gameplayer/x"));
            // A lone "*" matches every path, so even the stone block table gets bags.
            add.add("*");
            assertTrue(getsBags.apply("minecraft:blocks/stone"));
        } finally {
            add.clear();
            exclude.clear();
        }
    }
}
