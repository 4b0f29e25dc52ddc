/*
 * Checks how a version-1 config's loot entries, written in old SNBT, become the JSON entry format.
 * The first test starts the mod with such a file and expects the converted lists, and version 2,
 * both in the live config and in the saved file. The second calls AdventureLootUtil.migrateEntries
 * directly on one entry per kind of old tag.
 */
package net.valnoren.adventureloot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import net.valnoren.adventureloot.util.AdventureLootUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A start with a config file of version 1, whose loot lists hold old SNBT data. */
class ConversionTest {
    @BeforeAll
    static void start() throws IOException {
        // Inside the text block, \\" becomes \" in the file. That leaves the Name value a JSON
        // text string within the SNBT string, as old configs stored it.
        Game.start("""
                {"Version": 1,
                 "CommonLoot": ["2 minecraft:diamond_sword{Damage:5,display:{Name:'{\\"text\\":\\"Old\\"}'}}", "minecraft:apple"]}
                """);
    }

    @Test
    void aVersion1ConfigHasItsLootListsConvertedAndIsSavedAsVersion2() throws IOException {
        JsonObject saved = Game.savedConfig();
        assertEquals(2, saved.get("Version").getAsInt());
        assertEquals(2, AdventureLootMod.Config.Version());
        // Damage becomes "damage". A Name whose JSON text holds only "text" shrinks to a plain
        // string, and the count prefix and the untouched second entry carry through.
        List<String> converted = List.of("2 minecraft:diamond_sword{\"damage\":5,\"name\":\"Old\"}", "minecraft:apple");
        assertEquals(converted, AdventureLootMod.Config.CommonLoot());
        // The saved array is compared through toString because asList gives JsonElements, not
        // Strings.
        assertEquals(converted.toString(), saved.getAsJsonArray("CommonLoot").asList().stream().map(e -> e.getAsString()).toList().toString());
    }

    @Test
    void conversionCarriesNamesLoreEnchantmentsAttributesAndContainerItems() {
        List<String> old = List.of(
                "minecraft:diamond_sword{display:{Name:'{\"text\":\"Styled\",\"color\":\"red\",\"italic\":false}',"
                        + "Lore:['{\"text\":\"plain\",\"italic\":false}','{\"text\":\"red\",\"color\":\"red\"}','not json']}}",
                "minecraft:diamond_sword{Unbreakable:0b,Enchantments:[{id:\"minecraft:sharpness\",lvl:3s},{id:\"mymod:zap\"}]}",
                "minecraft:diamond_sword{AttributeModifiers:[{AttributeName:\"generic.attack_damage\",Amount:2.5d,Operation:2,Slot:\"mainhand\"},"
                        + "{AttributeName:\"minecraft:generic.armor\",Amount:1,Operation:0}]}",
                "1-2 minecraft:shulker_box{BlockEntityTag:{Items:[{Slot:3b,id:\"minecraft:apple\",Count:5b,"
                        + "tag:{display:{Name:'{\"text\":\"Red\",\"italic\":true}'}}},{}]}}",
                "minecraft:apple{\"name\":\"x\"}",
                "minecraft:apple{Unknown:1}",
                "minecraft:apple{Damage:}");
        // Rules traced from pairs 1 to 4. italic:false is dropped, a line with only text shrinks
        // to a plain string, and a lore line that isn't JSON stays as text. Unbreakable:0b leaves
        // no entry, and "minecraft:" is stripped from enchantment ids while other namespaces stay.
        // A missing lvl becomes 1. The "generic." prefix goes, Operation 2 and 0 become
        // add_multiplied_total and add_value, a missing slot becomes "any", and Amount 1 becomes
        // 1.0.
        assertEquals(List.of(
                "minecraft:diamond_sword{\"name\":{\"text\":\"Styled\",\"color\":\"red\"},\"lore\":[\"plain\",{\"text\":\"red\",\"color\":\"red\"},\"not json\"]}",
                "minecraft:diamond_sword{\"enchantments\":{\"sharpness\":3,\"mymod:zap\":1}}",
                "minecraft:diamond_sword{\"attributes\":[{\"type\":\"attack_damage\",\"amount\":2.5,\"operation\":\"add_multiplied_total\",\"slot\":\"mainhand\"},"
                        + "{\"type\":\"armor\",\"amount\":1.0,\"operation\":\"add_value\",\"slot\":\"any\"}]}",
                "1-2 minecraft:shulker_box{\"container\":[{\"slot\":3,\"id\":\"minecraft:apple\",\"count\":5,\"name\":\"Red\"},"
                        + "{\"slot\":0,\"id\":\"minecraft:air\",\"count\":1}]}",
                "minecraft:apple{\"name\":\"x\"}",
                "minecraft:apple",
                "minecraft:apple{Damage:}"), AdventureLootUtil.migrateEntries(old));
    }
}
