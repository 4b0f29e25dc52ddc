/*
 * Turns configured loot-entry strings into AdventureBag records, draws a random ItemStack from
 * them, and rewrites legacy SNBT entries into the JSON component format. The public GetLoot picks
 * the tier's source list from the config's default option and passes it to the private overload.
 * That overload parses each string through parseEntry and PATTERN, resolves the item id in the
 * item registry, builds components with ItemComponentParser and keeps the entries that resolve.
 * getItemStack then draws one record and its count, while migrateEntries sends each string through
 * migrateEntry, which reuses PATTERN and converts the data part with nbtToJson.
 */
package net.valnoren.adventureloot.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valnoren.adventureloot.AdventureLootMod;
import net.valnoren.adventureloot.data.AdventureBag;
import net.valnoren.adventureloot.data.AdventureBagDefaults;
import net.valnoren.adventureloot.data.AdventureBagLootOptionTypes;
import net.valnoren.adventureloot.data.AdventureBagTypes;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

/**
 * PATTERN is shared by parseEntry and migrateEntry. Group 1 is the optional minimum, group 2 the
 * optional maximum after a dash, group 3 the item id up to the first brace, and group 4 the text
 * inside the outer braces. DOTALL lets that data span several lines.
 */
public class AdventureLootUtil
{
    // Entry format: "[min][-max] item_id[{data}]"
    private static final Pattern PATTERN = Pattern.compile(
            "(\\d+)?(?:-(\\d+))?\\s*([^{]+)(?:\\{(.+)})?",
            Pattern.DOTALL
    );

    /**
     * With Default, only the built-in lists are used. Disabled and every other option, Extra
     * included, start from the config lists, and for Extra the overload appends the built-ins. The
     * switch expression has no default branch, so it has to name every tier constant.
     */
    public static @NonNull List<AdventureBag> GetLoot(Level world, AdventureBagTypes type)
    {
        boolean usePureDefault = false;
        AdventureBagLootOptionTypes defaultOption = AdventureLootMod.Config.DefaultOptions();
        if (defaultOption == AdventureBagLootOptionTypes.Default)
        {
            usePureDefault = true;
            Debug("Using Built-in Loot-tables");
        }
        else if (defaultOption == AdventureBagLootOptionTypes.Disabled)
            Debug("Built-in Loot-tables disabled, using Custom Loot-tables");

        return switch (type)
        {
            case Common -> GetLoot(
                    world,
                    type,
                    usePureDefault
                            ? AdventureBagDefaults.CommonDefaults
                            : AdventureLootMod.Config.CommonLoot()
            );
            case Rare -> GetLoot(
                    world,
                    type,
                    usePureDefault
                            ? AdventureBagDefaults.RareDefaults
                            : AdventureLootMod.Config.RareLoot()
            );
            case Epic -> GetLoot(
                    world,
                    type,
                    usePureDefault
                            ? AdventureBagDefaults.EpicDefaults
                            : AdventureLootMod.Config.EpicLoot()
            );
            case Legendary -> GetLoot(
                    world,
                    type,
                    usePureDefault
                            ? AdventureBagDefaults.LegendaryDefaults
                            : AdventureLootMod.Config.LegendaryLoot()
            );
        };
    }

    private static List<AdventureBag> GetLoot(Level world, AdventureBagTypes type, List<String> itemStrings)
    {
        List<AdventureBag> bag = new ArrayList<>();
        // The strings are copied so that appending built-in entries never alters the config's list
        // or the shared default list.
        List<String> rawDataList = new ArrayList<>(itemStrings);

        // In Default mode the source list already is the built-in list, and this check is false
        // there, so defaults are never added twice.
        if (AdventureLootMod.Config.DefaultOptions() == AdventureBagLootOptionTypes.Extra)
        {
            switch (type)
            {
                case Common -> rawDataList.addAll(AdventureBagDefaults.CommonDefaults);
                case Rare -> rawDataList.addAll(AdventureBagDefaults.RareDefaults);
                case Epic -> rawDataList.addAll(AdventureBagDefaults.EpicDefaults);
                case Legendary -> rawDataList.addAll(AdventureBagDefaults.LegendaryDefaults);
            }
            Debug("Added Custom Loot-tables to Built-in Loot-tables");
        }

        // Numbering starts at 1 and also counts skipped entries, so logged numbers match positions
        // in the combined list, with custom entries first and built-ins after.
        int entryNumber = 0;

        for (String itemString : rawDataList)
        {
            entryNumber++;
            final ParsedEntry parsed = parseEntry(
                    itemString,
                    entryNumber,
                    type
            );
            if (parsed == null)
                continue;

            final Optional<Item> registryItem = BuiltInRegistries.ITEM.getOptional(
                    Identifier.tryParse(parsed.itemId)
            );

            // An id with no registered item is logged and skipped, so it never reaches the bag.
            if (registryItem.isEmpty())
            {
                AdventureLootMod.onLog("[Not Found] Item '" + parsed.itemId + "' not found in registry [Entry " + entryNumber + " - " + type.name() + "]");
                continue;
            }

            DataComponentMap componentMap = null;
            if (parsed.jsonData != null)
            {
                Debug("Parsing component JSON for entry " + entryNumber + ": " + parsed.jsonData);
                // If the component data fails to parse, the error is logged and the entry is still
                // added below, without components.
                try
                {
                    componentMap = ItemComponentParser.parse(world, parsed.jsonData);
                    Debug("Component map built: " + componentMap);
                }
                catch (Exception ex)
                {
                    AdventureLootMod.onLog("[Component Error] Failed to parse component data for '" + parsed.itemId + "' [Entry " + entryNumber + " - " + type.name() + "]: " + ex.getMessage());
                }
            }

            bag.add(new AdventureBag(
                    registryItem.get(),
                    parsed.minAmount,
                    parsed.maxAmount,
                    componentMap
            ));

            Debug("Added bag entry " + entryNumber + ": " + parsed.itemId + " (" + parsed.minAmount + "-" + parsed.maxAmount + ")" + (componentMap != null ? " with " + componentMap.size() + " component(s)" : ""));
        }

        return bag;
    }

    /**
     * Returns null after logging when the text does not match or has no item id; otherwise returns
     * the amounts, the id and the reconstructed data.
     */
    private static @Nullable ParsedEntry parseEntry(
            @NonNull String itemString,
            int entryNumber,
            AdventureBagTypes type
    )
    {
        final Matcher matcher = PATTERN.matcher(itemString.trim());
        if (!matcher.find())
        {
            AdventureLootMod.onLog("[Parse Error] Could not parse entry " + entryNumber + " - " + type.name() + ": '" + itemString + "'");
            return null;
        }

        // For example, "2-5 minecraft:diamond" gives min 2 and max 5, "minecraft:stick" gives -1
        // and -1, and "-3 minecraft:stick" gives min -1 and max 3. A min of -1 later means a count
        // of 1.
        int minAmount = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : -1;
        int maxAmount = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : minAmount;

        // For example, "5-2 x" becomes 5-5. The check is skipped when no minimum was given.
        if (minAmount != -1 && maxAmount < minAmount)
        {
            Debug("Max amount (" + maxAmount + ") < min amount (" + minAmount + "), clamping to min.");
            maxAmount = minAmount;
        }

        final String itemId = matcher.group(3) != null
                ? matcher.group(3).trim()
                : "";

        // Whitespace-only ids are caught here. For example, in "3 {a:1}" the regex backtracks so
        // that group 3 is the single space, which trims to empty.
        if (isNullOrEmptyOrWhitespace(itemId))
        {
            AdventureLootMod.onLog("[Null] Missing item ID at entry " + entryNumber + " - " + type.name());
            return null;
        }

        String jsonData = null;
        // The pattern strips the outer braces, and they are put back to form a complete object.
        // For example, group 4 "\"damage\":5" becomes {"damage":5}.
        if (matcher.group(4) != null)
            jsonData = "{" + matcher.group(4) + "}";

        return new ParsedEntry(itemId, minAmount, maxAmount, jsonData);
    }

    /**
     * One parsed line held before the registry lookup. minAmount is -1 when no count was written,
     * and jsonData is null when the entry had no brace part.
     */
    private record ParsedEntry(
            String itemId,
            int minAmount,
            int maxAmount,
            String jsonData
    ) {}



    /**
     * The caller must pass a non-empty list. One record is drawn with equal chance, using a new
     * Random on each call.
     */
    public static @NotNull ItemStack getItemStack(@NonNull List<AdventureBag> lootTable)
    {
        final Random r = new Random();
        final AdventureBag randomItem = lootTable.get(r.nextInt(lootTable.size()));

        int amount = 1;
        // The count stays 1 when no minimum was given or when the item cannot stack.
        if (randomItem.minAmount() != -1 && randomItem.item().getDefaultMaxStackSize() != 1)
        {
            // Clamping both bounds to the stack size keeps min at or below max, so the bound
            // passed to nextInt always exceeds its origin. For example, 10-80 on a 64-stack item
            // gives 10 to 64 inclusive, and 100-200 gives exactly 64.
            final int clampedMin = Math.min(randomItem.minAmount(), randomItem.item().getDefaultMaxStackSize());
            final int clampedMax = Math.min(randomItem.maxAmount(), randomItem.item().getDefaultMaxStackSize());
            amount = r.nextInt(clampedMin, clampedMax + 1);
        }

        final ItemStack itemStack = new ItemStack(randomItem.item(), amount);
        // Components parsed from the entry are applied after the stack is built with its count.
        if (randomItem.component() != null)
            itemStack.applyComponents(randomItem.component());

        return itemStack;
    }


    /**
     * Output keeps the input's order and size, and an entry that cannot be migrated keeps its
     * original text.
     */
    public static @NonNull List<String> migrateEntries(@NonNull List<String> entries)
    {
        List<String> result = new ArrayList<>(entries.size());
        for (String entry : entries)
            result.add(migrateEntry(entry));
        return result;
    }



    // Converts an entry with legacy SNBT data into the JSON component format; JSON entries are left as they are
    private static String migrateEntry(String entry)
    {
        Matcher matcher = PATTERN.matcher(entry.trim());
        // Entries without a brace part have nothing to convert.
        if (!matcher.find() || matcher.group(4) == null)
            return entry;

        String nbtData = "{" + matcher.group(4) + "}";

        // Data that opens with a quoted key is taken as JSON already and returned unchanged.
        if (nbtData.startsWith("{\""))
            return entry;

        // The count prefix is rebuilt from the groups. For example, "2-4
        // minecraft:iron_sword{Damage:10}" keeps "2-4 " and becomes "2-4
        // minecraft:iron_sword{\"damage\":10}".
        String amounts = "";
        if (matcher.group(1) != null)
        {
            amounts = matcher.group(1);
            if (matcher.group(2) != null)
                amounts += "-" + matcher.group(2);
            amounts += " ";
        }
        String itemId = matcher.group(3).trim();

        try
        {
            // A parse or conversion error is logged and the original entry is returned.
            CompoundTag nbt = TagParser.parseCompoundFully(nbtData);
            JsonObject json = nbtToJson(nbt);
            // If no known key was found, the data part is dropped entirely, leaving only the count
            // and the id.
            return amounts + itemId + (!json.isEmpty() ? json.toString() : "");
        }
        catch (Exception e)
        {
            AdventureLootMod.onLog("[Migration] Failed to migrate entry '" + entry + "': " + e.getMessage());
            return entry;
        }
    }

    /**
     * Only Damage, Unbreakable, display Name and Lore, Enchantments, AttributeModifiers and
     * BlockEntityTag Items are read, and any other key is not carried over. Each JSON section is
     * added only when it ends up non-empty.
     */
    private static JsonObject nbtToJson(CompoundTag nbt)
    {
        JsonObject json = new JsonObject();

        nbt.getInt("Damage").ifPresent(v -> json.addProperty("damage", v));

        if (nbt.contains("Unbreakable"))
            nbt.getByte("Unbreakable").ifPresent(v ->
            {
                // A zero byte means not unbreakable, so nothing is written for it.
                if (v != 0)
                    json.addProperty("unbreakable", true);
            });

        if (nbt.contains("display"))
        {
            nbt.getCompound("display").ifPresent(display ->
            {
                display.getString("Name").ifPresent(nameJson ->
                {
                    try
                    {
                        // Names are stored as JSON text, and the italic flag is removed. If only
                        // "text" is left, the name collapses to a plain string, so
                        // {"text":"Relic","italic":false} becomes "Relic". Text that is not a JSON
                        // object falls to the catch and is kept raw.
                        JsonObject obj = JsonParser.parseString(nameJson).getAsJsonObject();
                        obj.remove("italic");

                        if (obj.size() == 1 && obj.has("text"))
                            json.addProperty("name", obj.get("text").getAsString());
                        else
                            json.add("name", obj);
                    }
                    catch (Exception e)
                    {
                        json.addProperty("name", nameJson);
                    }
                });

                display.getList("Lore").ifPresent(loreList ->
                {
                    JsonArray loreArray = new JsonArray();

                    for (int i = 0; i < loreList.size(); i++)
                    {
                        // Only string entries are read. Each lore line follows the same rules as
                        // the name.
                        loreList.getString(i).ifPresent(loreJson ->
                        {
                            try
                            {
                                JsonObject obj = JsonParser.parseString(loreJson).getAsJsonObject();
                                obj.remove("italic");

                                if (obj.size() == 1 && obj.has("text"))
                                    loreArray.add(obj.get("text").getAsString());
                                else
                                    loreArray.add(obj);
                            }
                            catch (Exception e)
                            {
                                loreArray.add(loreJson);
                            }
                        });
                    }
                    if (!loreArray.isEmpty())
                        json.add("lore", loreArray);
                });
            });
        }

        if (nbt.contains("Enchantments"))
        {
            nbt.getList("Enchantments").ifPresent(enchList ->
            {
                JsonObject enchObj = new JsonObject();

                for (net.minecraft.nbt.Tag tag : enchList)
                    if (tag instanceof CompoundTag enchTag)
                        enchTag.getString("id").ifPresent(id ->
                        {
                            // The prefix "minecraft:" is ten characters long. Keys are the short
                            // ids, so a repeated enchantment keeps the last level seen, and a
                            // missing lvl counts as 1.
                            String shortId = id.startsWith("minecraft:") ? id.substring(10) : id;
                            int lvl = enchTag.getShort("lvl").orElse((short) 1);
                            enchObj.addProperty(shortId, lvl);
                        });
                if (!enchObj.isEmpty())
                    json.add("enchantments", enchObj);
            });
        }

        if (nbt.contains("AttributeModifiers"))
        {
            nbt.getList("AttributeModifiers").ifPresent(attrList ->
            {
                JsonArray attrArray = new JsonArray();
                for (net.minecraft.nbt.Tag tag : attrList)
                {
                    if (tag instanceof CompoundTag attrTag)
                        attrTag.getString("AttributeName").ifPresent(attrName ->
                        {
                            JsonObject attrObj = new JsonObject();
                            // replace removes every occurrence, so
                            // "minecraft:generic.attack_damage" becomes "attack_damage".
                            String shortName = attrName.replace("generic.", "").replace("minecraft:", "");
                            attrObj.addProperty("type", shortName);
                            attrObj.addProperty("amount", nbtNumericDouble(attrTag, "Amount"));

                            // Operation 0, a missing value or any value other than 1 or 2 maps to
                            // add_value.
                            int op = attrTag.getByte("Operation").orElse((byte) 0);
                            String opStr = switch (op)
                            {
                                case 1 -> "add_multiplied_base";
                                case 2 -> "add_multiplied_total";
                                default -> "add_value";
                            };
                            attrObj.addProperty("operation", opStr);
                            // A missing slot is written as "any".
                            attrObj.addProperty("slot", attrTag.getString("Slot").orElse("any"));
                            attrArray.add(attrObj);
                        });
                }
                if (!attrArray.isEmpty())
                    json.add("attributes", attrArray);
            });
        }

        if (nbt.contains("BlockEntityTag"))
        {
            nbt.getCompound("BlockEntityTag").flatMap(bet -> bet.getList("Items")).ifPresent(itemList ->
            {
                JsonArray containerArray = new JsonArray();

                for (net.minecraft.nbt.Tag tag : itemList)
                    if (tag instanceof CompoundTag itemTag)
                    {
                        JsonObject itemObj = new JsonObject();

                        // Missing fields default to slot 0, id minecraft:air and count 1.
                        itemObj.addProperty("slot", itemTag.getByte("Slot").orElse((byte) 0));
                        itemObj.addProperty("id", itemTag.getString("id").orElse("minecraft:air"));
                        itemObj.addProperty("count", itemTag.getByte("Count").orElse((byte) 1));
                        itemTag.getCompound("tag")
                                .flatMap(t -> t.getCompound("display"))
                                .flatMap(d -> d.getString("Name"))
                                .ifPresent(nameJson ->
                                {
                                    try
                                    {
                                        JsonObject obj = JsonParser.parseString(nameJson).getAsJsonObject();
                                        // Unlike the display name above, italic is not removed
                                        // here. Only the text value is kept, otherwise the raw
                                        // string.
                                        itemObj.addProperty("name", obj.has("text") ? obj.get("text").getAsString() : nameJson);
                                    }
                                    catch (Exception e)
                                    {
                                        itemObj.addProperty("name", nameJson);
                                    }
                                });

                        containerArray.add(itemObj);
                    }
                if (!containerArray.isEmpty())
                    json.add("container", containerArray);
            });
        }

        return json;
    }

    private static double nbtNumericDouble(@NonNull CompoundTag tag, String key)
    {
        // Short and long tags fall to the default branch and give 0.0, the same as a missing key.
        net.minecraft.nbt.Tag raw = tag.get(key);
        return switch (raw)
        {
            case DoubleTag dt -> dt.doubleValue();
            case FloatTag ft -> ft.floatValue();
            case IntTag it -> it.intValue();
            case ByteTag bt -> bt.byteValue();
            case null, default -> 0.0;
        };
    }



    public static boolean isNullOrEmptyOrWhitespace(String string)
    {
        // trim removes leading and trailing characters up to U+0020, so tabs and newlines also
        // count as blank.
        return string == null || string.trim().isEmpty();
    }

    public static void Debug(String message)
    {
        // Verbose messages are logged only when the config's debug flag is on.
        if (AdventureLootMod.Config.Debug())
            AdventureLootMod.onLog(message);
    }
}
