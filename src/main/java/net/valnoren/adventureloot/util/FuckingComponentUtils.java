/*
 * Converts an NBT compound that uses keys such as Damage, Enchantments, AttributeModifiers,
 * display and BlockEntityTag into a class_9323 component map. The public convertToComponentMap
 * builds through convertToComponentMapBuilder, which hands each key and its element to
 * addComponentToBuilder. That switch routes each recognized key to its own helper, and every
 * helper writes into the one shared builder. The world is read only for its enchantment registry,
 * and the default stack is read only to see whether it already has a container component. Names
 * and lore go through parseJsonToText, which falls back to the raw string when the JSON can't be
 * read.
 */
package net.valnoren.adventureloot.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.valnoren.adventureloot.AdventureLootMod;
import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5251;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9288;
import net.minecraft.class_9290;
import net.minecraft.class_9304;
import net.minecraft.class_9323;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class FuckingComponentUtils {
    /**
     * Starts an empty builder and lets every key add what it recognizes; unknown keys add nothing,
     * so an empty compound yields an empty builder.
     */
    private static class_9323.class_9324 convertToComponentMapBuilder(class_1937 world, class_1799 defaultStack, class_2487 compound) {
        class_9323.class_9324 builder = class_9323.method_57827();

        for (String key : compound.method_10541()) {
            class_2520 element = compound.method_10580(key);
            addComponentToBuilder(world, defaultStack, builder, key, element);
        }

        return builder;
    }

    /**
     * The world is only touched when an Enchantments list is present, and defaultStack only when a
     * BlockEntityTag is present.
     */
    public static class_9323 convertToComponentMap(class_1937 world, class_1799 defaultStack, class_2487 compound) {
        return convertToComponentMapBuilder(world, defaultStack, compound).method_57838();
    }

    /**
     * Each case matches on both the element's NBT type and the key, so a known key stored as
     * another type (e.g. Damage as anything but class_2497) falls to default and is ignored; case
     * null keeps a missing element from throwing.
     */
    private static void addComponentToBuilder(class_1937 world, class_1799 defaultStack, class_9323.class_9324 builder, String key, @Nullable class_2520 element) {
        AdventureLootMod.OnDebug("Checking NBT Element for Component Match: key:" + key + " element:" + element);

        // Map legacy NBT keys onto their matching components
        switch (element) {
            // The int is stored under field_49629 as is, with no range check.
            case class_2497 nbtInt when key.equals("Damage") -> builder.method_57840(class_9334.field_49629, nbtInt.method_10701());
            case class_2499 nbtElements when key.equals("Enchantments") -> addEnchantmentsToBuilder(world, builder, nbtElements);
            case class_2499 nbtElements when key.equals("AttributeModifiers") -> addAttributeModifiersToBuilder(builder, nbtElements);
            case class_2487 nbtCompound when key.equals("display") -> addDisplayToBuilder(builder, nbtCompound);
            case class_2487 nbtCompound when key.equals("BlockEntityTag") -> handleBlockEntityTag(defaultStack, builder, nbtCompound);
            case null, default -> {}
        }
    }

    private static void addDisplayToBuilder(class_9323.class_9324 builder, class_2487 nbtCompound) {
        AdventureLootMod.OnDebug("Checking Display NBT of " + nbtCompound);
        if (nbtCompound.method_10545("Name")) {
            String name = nbtCompound.method_10558("Name").get();

            builder.method_57840(class_9334.field_49631, parseJsonToText(name));
        }

        if (nbtCompound.method_10545("Lore")) {
            class_2499 loreList = nbtCompound.method_10554("Lore").get();
            List<class_2561> itemLore = new ArrayList<>();

            // Each lore line is parsed on its own, so one malformed line becomes literal text
            // while the others keep their styling.
            for (int i = 0; i < loreList.size(); i++) {
                String loreJson = loreList.method_10608(i).get();
                class_2561 lore = parseJsonToText(loreJson);
                itemLore.add(lore);
            }

            builder.method_57840(class_9334.field_49632, new class_9290(itemLore, itemLore));
        }
    }

    private static void addEnchantmentsToBuilder(class_1937 world, class_9323.class_9324 builder, class_2499 nbtList) {
        List<class_2960> RegistryEnchantments = new ArrayList<>();
        Map<class_6880<class_1887>, Integer> Enchantments = new HashMap<>();
        class_2378<class_1887> enchantmentRegistry = world.method_30349().method_30530(class_7924.field_41265); // Get the enchantment registry

        // Registry ids are collected first so each NBT id can be compared against the toString
        // form of every registered id; the stored id must equal that string exactly.
        enchantmentRegistry.method_42021().forEach(enchantmentRegistryKey -> RegistryEnchantments.add(enchantmentRegistryKey.method_29177()));

        for (class_2520 nbtElement : nbtList) {
            // Non-compound entries are skipped, and a compound without an id sets field_49641 to
            // true instead of adding an enchantment.
            if (nbtElement instanceof class_2487 enchantmentNbt) {
                if (enchantmentNbt.method_10558("id").isPresent()) {
                    for (class_2960 enchantmentId : RegistryEnchantments) {
                        AdventureLootMod.OnDebug("Checking Id [" + enchantmentId.toString() + "]: " + enchantmentNbt.method_10558("id") + " with " + enchantmentNbt.method_10568("lvl") + " " + enchantmentNbt);

                        if (enchantmentId.toString().equals(enchantmentNbt.method_10558("id").get())) {
                            class_1887 enchantment = enchantmentRegistry.method_63535(enchantmentId);
                            int level = enchantmentNbt.method_10568("lvl").get();

                            // The level is clamped into 1..255: lvl 0 or -3 becomes 1, 300 becomes
                            // 255, 5 stays 5. putIfAbsent keeps the first level when the same
                            // enchantment is listed twice.
                            Enchantments.putIfAbsent(enchantmentRegistry.method_47983(enchantment), level > 0 ? Math.min(level, 255): 1);
                        }
                    }
                } else {
                    builder.method_57840(class_9334.field_49641, true);
                }
            }
        }

        // The component is written only when at least one id matched, so a list with no recognized
        // ids adds nothing.
        if (!Enchantments.isEmpty()){
            class_9304.class_9305 enchantmentsBuilder = new class_9304.class_9305(class_9304.field_49385);
            Enchantments.forEach(enchantmentsBuilder::method_57550);
            builder.method_57840(class_9334.field_49633, enchantmentsBuilder.method_57549());
        }
    }

    private static void addAttributeModifiersToBuilder(class_9323.class_9324 builder, class_2499 nbtList) {
        // All reading sits in one try, and the component is only written after the loop, so any
        // exception while reading an entry is logged and drops every modifier of the list, not
        // just the bad one.
        try {
            List<class_2960> RegistryIds = new ArrayList<>();
            List<class_9285.class_9287> MapToBuild = new ArrayList<>();

            class_7923.field_41190.method_42021().forEach(registryKey -> RegistryIds.add(registryKey.method_29177()));

            for (class_2520 nbtElement : nbtList) {
                if (nbtElement instanceof class_2487 nbtCompound) {
                    for (class_2960 identifier : RegistryIds) {
                        AdventureLootMod.OnDebug("Checking Id [" + identifier.method_12832() + "]: " + nbtCompound.method_10558("AttributeName"));

                        // When the registry path has no "generic." prefix, it and a "minecraft:" namespace
                        // are stripped from the stored name, so "minecraft:generic.max_health" matches "max_health".
                        boolean replaceGeneric = !identifier.method_12832().contains("generic.");

                        // When the registry path does contain "generic.", the stored name must
                        // equal that path exactly, with no namespace. The break means only the
                        // first matching registry id is used for an entry.
                        if (identifier.method_12832().equals(replaceGeneric ? nbtCompound.method_10558("AttributeName").get().replace("generic.", "").replace("minecraft:", "") : nbtCompound.method_10558("AttributeName").get())) {
                            class_1320 registryEntry = class_7923.field_41190.method_63535(identifier);
                            double amount = nbtCompound.method_10574("Amount").get();
                            int operation = nbtCompound.method_10571("Operation").get();
                            String slot = nbtCompound.method_10558("Slot").get();
                            // The modifier id is the attribute's identifier plus the modifier's number in
                            // this item, so two entries for the same attribute both apply.
                            class_1322 modifier = new class_1322(class_2960.method_60655(identifier.method_12836(), identifier.method_12832() + "_" + MapToBuild.size()), amount, class_1322.class_1323.field_48325.apply(operation));

                            // The slot string is mapped by getAttributeModifierSlot, and
                            // method_40223 wraps the registry value directly.
                            MapToBuild.add(new class_9285.class_9287(class_6880.method_40223(registryEntry), modifier, getAttributeModifierSlot(slot)));
                            break;
                        }
                    }
                }
            }

            if(!MapToBuild.isEmpty()){
                builder.method_57840(class_9334.field_49636, new class_9285(MapToBuild));
            }
        } catch (Exception ex) {
            AdventureLootMod.onLog("[ATTRIBUTE MODIFIERS ERROR] Unable to set Attribute Modifiers - " + ex.getMessage() + " with " + nbtList.toString());
        }
    }

    /**
     * The match is case-sensitive; any other string, such as "Head" or an empty one, falls to
     * field_49216.
     */
    private static class_9274 getAttributeModifierSlot(String slotKey) {
        return switch (slotKey) {
            case "head" ->  class_9274.field_49223;
            case "chest" ->  class_9274.field_49222;
            case "legs" ->  class_9274.field_49221;
            case "feet" ->  class_9274.field_49220;
            case "mainhand" ->  class_9274.field_49217;
            case "offhand" ->  class_9274.field_49218;
            case "armor", "armour" ->  class_9274.field_49224;
            case "hand" ->  class_9274.field_49219;
            default -> class_9274.field_49216;
        };
    }

    private static void handleBlockEntityTag(class_1799 defaultStack, class_9323.class_9324 builder, class_2487 nbtCompound) {
        AdventureLootMod.OnDebug("Checking BlockEntityTag NBT of " + nbtCompound);

        // Only the Items list is read; other BlockEntityTag keys are ignored.
        if (nbtCompound.method_10545("Items")) {
            class_2499 inventoryList = nbtCompound.method_10554("Items").get();
            class_9288 defaultContainerComponent = defaultStack.method_58658().method_58694(class_9334.field_49622);

            // Contents are written only when the default stack already has a container component;
            // otherwise an error is logged and no container component is set.
            if (defaultContainerComponent != null) {
                // The container is always rebuilt at 27 slots filled with class_1799.field_8037,
                // so slots not named in Items keep that value; a Slot outside 0..26 makes set
                // throw, and nothing in this class catches it.
                int containerSize = 27;
                class_2371<class_1799> itemStacks = class_2371.method_10213(containerSize, class_1799.field_8037);
                AdventureLootMod.OnDebug("Found ItemList with content of " + inventoryList + " applying to new container with size of " + itemStacks.size());

                for (int inventoryI = 0; inventoryI < inventoryList.size(); inventoryI++) {
                    class_2487 itemCompound = inventoryList.method_10602(inventoryI).get();
                    AdventureLootMod.OnDebug("Item " + inventoryI + ": " + itemCompound);

                    String id = itemCompound.method_10558("id").get();
                    int count = itemCompound.method_10571("Count").get();
                    int slot = itemCompound.method_10571("Slot").get();
                    AdventureLootMod.OnDebug("ID: " + id + ", Count: " + count + ", Slot: " + slot);

                    // The id is parsed with method_12829 and looked up in the item registry; an id
                    // the registry doesn't hold is skipped without an error log.
                    Optional<class_1792> registryItem = class_7923.field_41178.method_17966(class_2960.method_12829(id));
                    if (registryItem.isPresent()) {
                        // A negative Count becomes 1, while 0 is kept as is.
                        class_1799 inventoryItemStack = registryItem.get().method_7854().method_46651(count < 0 ? 1 : count);

                        // Of the nested tag only display Name and Lore are copied, parsed the same
                        // way as the top-level display.
                        if (itemCompound.method_10545("tag")) {
                            class_9323.class_9324 stackBuilder = class_9323.method_57827();
                            class_2487 tagCompound = itemCompound.method_10562("tag").get();
                            AdventureLootMod.OnDebug("Tag: " + tagCompound);

                            if (tagCompound.method_10545("display")) {
                                class_2487 displayCompound = tagCompound.method_10562("display").get();
                                AdventureLootMod.OnDebug("Display: " + displayCompound);

                                if (displayCompound.method_10545("Name")) {
                                    String name = displayCompound.method_10558("Name").get();
                                    stackBuilder.method_57840(class_9334.field_49631, parseJsonToText(name));
                                    AdventureLootMod.OnDebug("Name: " + name);
                                }

                                if (displayCompound.method_10545("Lore")) {
                                    class_2499 loreList = displayCompound.method_10554("Lore").get();
                                    AdventureLootMod.OnDebug("Lore: " + loreList);
                                    List<class_2561> itemLore = new ArrayList<>();

                                    for (int i = 0; i < loreList.size(); i++) {
                                        String loreJson = loreList.method_10608(i).get();
                                        class_2561 lore = parseJsonToText(loreJson);
                                        itemLore.add(lore);
                                    }

                                    stackBuilder.method_57840(class_9334.field_49632, new class_9290(itemLore, itemLore));
                                }
                            }

                            // The nested component map is applied to the new stack before the
                            // stack is placed, so placement sees the named stack.
                            inventoryItemStack.method_57365(stackBuilder.method_57838()); // Apply components
                        }

                        // A later entry with the same Slot replaces an earlier one.
                        itemStacks.set(slot, inventoryItemStack); // Insert inventoryItemStack into itemStacks at the correct position
                    }
                }

                builder.method_57840(class_9334.field_49622, class_9288.method_57493(itemStacks));
            } else {
                AdventureLootMod.onLog("[BlockEntityTag Error] Tried to set Container Contents to a Non-Container Item");
            }
        }
    }

    /**
     * Reads one JSON object into a single text node: "text" becomes the content (empty when
     * absent), and "color" plus five boolean flags set the style; other keys are ignored. Input
     * that isn't a JSON object, such as the bare word Sword, makes getAsJsonObject throw and is
     * returned as literal text of the whole input.
     */
    private static class_2561 parseJsonToText(String jsonString) {
        try {
            JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
            String content = json.has("text") ? json.get("text").getAsString() : "";
            class_2583 styleBuilder = class_2583.field_24360;
            if (json.has("color")) {
                String colorStr = json.get("color").getAsString();
                // A value starting with # is parsed as a hex colour; if the parse result can't be
                // unwrapped, the exception reaches the outer catch and the whole string is
                // returned as literal text.
                if (colorStr.startsWith("#")) {
                    styleBuilder = styleBuilder.method_27703(class_5251.method_27719(colorStr).getOrThrow());
                } else {
                    try {
                        class_124 formatting = class_124.method_533(colorStr);
                        // A named colour is used only when the lookup returns a value for which
                        // method_543 holds; otherwise, or on IllegalArgumentException, the text
                        // gets no colour while the other style keys still apply.
                        if (formatting != null && formatting.method_543()) {
                            styleBuilder = styleBuilder.method_27703(class_5251.method_27718(formatting));
                        }
                    } catch (IllegalArgumentException ignored) {

                    }
                }
            }
            // Each flag is applied only when its key is present, so an absent key leaves the
            // setting from class_2583.field_24360.
            if (json.has("bold")) styleBuilder = styleBuilder.method_10982(json.get("bold").getAsBoolean());
            if (json.has("italic")) styleBuilder = styleBuilder.method_10978(json.get("italic").getAsBoolean());
            if (json.has("underlined")) styleBuilder = styleBuilder.method_30938(json.get("underlined").getAsBoolean());
            if (json.has("strikethrough"))
                styleBuilder = styleBuilder.method_36140(json.get("strikethrough").getAsBoolean());
            if (json.has("obfuscated")) styleBuilder = styleBuilder.method_36141(json.get("obfuscated").getAsBoolean());
            // For {"text":"Sword","color":"#FFAA00","italic":false} this returns the literal Sword
            // with that colour and italics turned off.
            return class_2561.method_43470(content).method_10862(styleBuilder);
        } catch (Exception e) {
            return class_2561.method_43470(jsonString);
        }
    }

}
