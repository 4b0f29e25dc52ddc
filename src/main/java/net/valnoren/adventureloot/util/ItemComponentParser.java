/*
 * Builds a Minecraft DataComponentMap for an item from a JSON object string. parse reads the
 * top-level object and hands each key to parseField, which either sets a component directly or
 * calls a helper for text, lore, enchantments, attribute modifiers or container contents, all
 * writing into one shared builder. Errors are logged and swallowed at two levels: input that fails
 * to parse as a JSON object yields an empty map, while a bad field is dropped and the other fields
 * still apply. Enchantments are resolved through the given Level's registry access, but attributes
 * and container items use the built-in registries.
 */
package net.valnoren.adventureloot.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.valnoren.adventureloot.AdventureLootMod;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.NonNull;

public class ItemComponentParser {

    /**
     * Prefixed onto enchantment, attribute and container item ids that have no colon, so
     * "sharpness" is looked up as "minecraft:sharpness".
     */
    private static final String DEFAULT_NAMESPACE = "minecraft";

    /**
     * build() runs after the catch, so the caller always gets a map, holding every field that was
     * set before any failure.
     */
    public static @NonNull DataComponentMap parse(Level world, String jsonString) {
        DataComponentMap.Builder builder = DataComponentMap.builder();

        try {
            JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                parseField(world, builder, entry.getKey(), entry.getValue(), jsonString);
            }
        } catch (Exception e) {
            AdventureLootMod.onLog("[ComponentParser] Failed to parse JSON: " + e.getMessage() + " | Input was: " + jsonString);
        }

        return builder.build();
    }

    /**
     * originalInput is only used in the error log so a failing field can be traced back to the
     * whole string.
     */
    private static void parseField(
            Level world,
            DataComponentMap.Builder builder,
            String key,
            JsonElement value,
            String originalInput) {

        try {
            // Keys are matched case-sensitively. A wrong value type, such as a string for
            // "damage", makes getAsInt throw; the catch below drops just this field.
            switch (key) {
                case "name" -> builder.set(DataComponents.CUSTOM_NAME, textComponent(value));
                case "lore" -> lore(builder, value);
                case "damage" -> builder.set(DataComponents.DAMAGE, value.getAsInt());
                case "repair_cost" -> builder.set(DataComponents.REPAIR_COST, value.getAsInt());
                case "max_stack_size" -> builder.set(DataComponents.MAX_STACK_SIZE, value.getAsInt());
                case "unbreakable" -> {
                    // A false value leaves UNBREAKABLE unset instead of writing anything.
                    if (value.getAsBoolean()) builder.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
                }
                case "glint" -> builder.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, value.getAsBoolean());
                // The name is upper-cased before lookup, so "epic" gives EPIC; an unknown name
                // throws IllegalArgumentException and is logged by the catch below.
                case "rarity" -> builder.set(DataComponents.RARITY, Rarity.valueOf(value.getAsString().toUpperCase()));
                case "enchantments" -> enchantments(world, builder, value);
                case "attributes" -> attributes(builder, value);
                case "container" -> container(builder, value);
                default -> AdventureLootMod.OnDebug("[ComponentParser] Unknown key '" + key + "' — skipping.");
            }
        } catch (Exception e) {
            AdventureLootMod.onLog("[ComponentParser] Error parsing field '" + key + "': " + e.getMessage() + " | Full input: " + originalInput);
        }
    }


    /**
     * A primitive becomes its string form, so the number 5 gives "5"; an object becomes a literal
     * of its "text" (empty if absent) with a style; anything else, such as an array or JSON null,
     * becomes its raw JSON text, e.g. ["a"] shows as ["a"].
     */
    @NonNull
    static Component textComponent(@NonNull JsonElement element) {
        if (element.isJsonPrimitive()) {
            return Component.literal(element.getAsString());
        }

        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            // A non-primitive "text" makes getAsString throw, which propagates to the caller's
            // catch and drops the whole field.
            String text = obj.has("text") ? obj.get("text").getAsString() : "";
            Style style = style(obj);
            return Component.literal(text).setStyle(style);
        }

        return Component.literal(element.toString());
    }

    /**
     * Each with* call returns a new Style, so the result is reassigned step by step. A bad color
     * is logged and skipped, but the formatting flags below still apply.
     */
    @NonNull
    private static Style style(@NonNull JsonObject obj) {
        Style style = Style.EMPTY;

        if (obj.has("color")) {
            String colorStr = obj.get("color").getAsString().trim();

            if (colorStr.startsWith("#")) {
                try {
                    // getOrThrow throws on malformed hex; catching it here keeps the rest of the
                    // name instead of losing the field.
                    style = style.withColor(TextColor.parseColor(colorStr).getOrThrow());
                } catch (Exception e) {
                    AdventureLootMod.onLog("[ComponentParser] Invalid hex color: " + colorStr);
                }
            } else {
                ChatFormatting formatting = null;
                try {
                    // Matches enum names after upper-casing, e.g. "dark_red" gives DARK_RED; an
                    // unknown name leaves formatting null, which is reported below.
                    formatting = ChatFormatting.valueOf(colorStr.toUpperCase());
                } catch (IllegalArgumentException ignored) {}

                // Only accept actual color formattings
                if (formatting != null && isColorFormatting(formatting)) {
                    style = style.withColor(TextColor.fromLegacyFormat(formatting));
                } else {
                    AdventureLootMod.onLog("[ComponentParser] Unknown color name: " + colorStr);
                }
            }
        }

        // Flags are set only when the key is present, so an absent key stays unset in the style
        // rather than being forced to false.
        if (obj.has("bold")) style = style.withBold(obj.get("bold").getAsBoolean());
        if (obj.has("italic")) style = style.withItalic(obj.get("italic").getAsBoolean());
        if (obj.has("underlined")) style = style.withUnderlined(obj.get("underlined").getAsBoolean());
        if (obj.has("strikethrough")) style = style.withStrikethrough(obj.get("strikethrough").getAsBoolean());
        if (obj.has("obfuscated")) style = style.withObfuscated(obj.get("obfuscated").getAsBoolean());

        return style;
    }


    /**
     * Each array element goes through textComponent, so lines may be plain strings or styled
     * objects. An empty array still sets LORE, with no lines.
     */
    private static void lore(DataComponentMap.Builder builder, @NonNull JsonElement value) {
        if (!value.isJsonArray()) {
            AdventureLootMod.onLog("[ComponentParser] 'lore' must be a JSON array.");
            return;
        }
        List<Component> lines = new ArrayList<>();
        for (JsonElement element : value.getAsJsonArray()) {
            lines.add(textComponent(element));
        }
        // The same list is passed as both constructor arguments.
        builder.set(DataComponents.LORE, new ItemLore(lines, lines));
    }


    /**
     * Enchantments are looked up in the world's registry access; lookupOrThrow throws if that
     * registry is absent, which parseField catches and logs.
     */
    private static void enchantments(Level world, DataComponentMap.Builder builder, @NonNull JsonElement value) {
        if (!value.isJsonObject()) {
            AdventureLootMod.onLog("[ComponentParser] 'enchantments' must be a JSON object.");
            return;
        }

        Registry<Enchantment> registry = world.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT);

        // upgrade keeps the higher level when the same enchantment appears twice, e.g.
        // "sharpness": 2 and "minecraft:sharpness": 5 give level 5.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        boolean anyAdded = false;

        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
            String rawId = entry.getKey().trim();
            // Inject default namespace if missing
            String fullId = rawId.contains(":") ? rawId : DEFAULT_NAMESPACE + ":" + rawId;

            // tryParse returns null for characters an Identifier forbids, e.g. "Sharpness" becomes
            // "minecraft:Sharpness", which is invalid because of the capital letter, so the entry
            // is logged and skipped.
            Identifier id = Identifier.tryParse(fullId);
            if (id == null) {
                AdventureLootMod.onLog("[ComponentParser] Invalid enchantment identifier: '" + rawId + "'");
                continue;
            }

            int level;
            try {
                // Levels are forced into 1..255, so 0 becomes 1 and 1000 becomes 255; a
                // non-numeric level throws and skips the entry.
                level = Math.clamp(entry.getValue().getAsInt(), 1, 255);
            } catch (Exception e) {
                AdventureLootMod.onLog("[ComponentParser] Invalid level for enchantment '" + rawId + "'");
                continue;
            }

            // Registry.get(ResourceKey) returns an Optional holder
            Optional<Holder.Reference<Enchantment>> holder =
                    registry.get(ResourceKey.create(Registries.ENCHANTMENT, id));

            if (holder.isPresent()) {
                mutable.upgrade(holder.get(), level);
                anyAdded = true;
                AdventureLootMod.OnDebug("[ComponentParser] Added enchantment: " + fullId + " lvl " + level);
            } else {
                AdventureLootMod.onLog("[ComponentParser] Enchantment not found in registry: '" + fullId + "'");
            }
        }

        // Only set when at least one enchantment resolved, so an object of only unknown ids leaves
        // the component unset.
        if (anyAdded) {
            builder.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        }
    }


    /**
     * Each element needs "type" and "amount"; "operation" defaults to add_value and "slot" to any.
     * Non-object elements are skipped silently, and the per-entry try means one bad entry (a
     * missing "amount" makes obj.get return null and throw) is logged while the rest still apply.
     */
    private static void attributes(DataComponentMap.Builder builder, @NonNull JsonElement value) {
        if (!value.isJsonArray()) {
            AdventureLootMod.onLog("[ComponentParser] 'attributes' must be a JSON array.");
            return;
        }

        ItemAttributeModifiers.Builder modifiers = ItemAttributeModifiers.builder();
        boolean anyAdded = false;
        // Increments only when a modifier is actually added, so skipped entries leave no gaps: if
        // the first entry is invalid, the next valid one still gets suffix _0.
        int index = 0;

        for (JsonElement element : value.getAsJsonArray()) {
            if (!element.isJsonObject()) continue;
            JsonObject obj = element.getAsJsonObject();

            try {
                String rawType = obj.get("type").getAsString().trim();
                // Inject default namespace if missing
                String fullType = rawType.contains(":") ? rawType : DEFAULT_NAMESPACE + ":" + rawType;

                Identifier id = Identifier.tryParse(fullType);
                if (id == null) {
                    AdventureLootMod.onLog("[ComponentParser] Invalid attribute type: '" + rawType + "'");
                    continue;
                }

                // Resolved from the built-in attribute registry, not the world's, so this helper
                // needs no Level.
                Optional<Holder.Reference<Attribute>> holder =
                        BuiltInRegistries.ATTRIBUTE.get(ResourceKey.create(
                                Registries.ATTRIBUTE, id));

                if (holder.isEmpty()) {
                    AdventureLootMod.onLog("[ComponentParser] Attribute not found in registry: '" + fullType + "'");
                    continue;
                }

                double amount = obj.get("amount").getAsDouble();
                AttributeModifier.Operation operation = operationFromString(
                        obj.has("operation") ? obj.get("operation").getAsString() : "add_value");
                EquipmentSlotGroup slot = slotGroupFromString(
                        obj.has("slot") ? obj.get("slot").getAsString() : "any");

                // The modifier id is the attribute's own identifier plus the modifier's number in
                // this item, e.g. attack_damage_0, so two entries for the same attribute both apply.
                modifiers.add(holder.get(), new AttributeModifier(Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_" + index++), amount, operation), slot);
                anyAdded = true;
                AdventureLootMod.OnDebug("[ComponentParser] Added attribute: " + fullType + " amount=" + amount + " op=" + operation + " slot=" + slot);

            } catch (Exception e) {
                AdventureLootMod.onLog("[ComponentParser] Error parsing attribute entry: " + e.getMessage());
            }
        }

        // Only set when at least one modifier was added, so an array of bad entries leaves the
        // component unset.
        if (anyAdded) {
            builder.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers.build());
        }
    }


    /**
     * Two passes: the first filters entries and finds the highest slot so the list can be sized
     * once, the second fills it. With valid slots 0 and 4 the list has 5 entries and slots 1 to 3
     * stay empty.
     */
    private static void container(DataComponentMap.Builder builder, @NonNull JsonElement value) {
        if (!value.isJsonArray()) {
            AdventureLootMod.onLog("[ComponentParser] 'container' must be a JSON array.");
            return;
        }

        int maxSlot = -1;
        List<JsonObject> valid = new ArrayList<>();
        for (JsonElement element : value.getAsJsonArray()) {
            if (!element.isJsonObject()) continue;
            JsonObject obj = element.getAsJsonObject();
            if (!obj.has("slot") || !obj.has("id")) continue;
            // A non-numeric slot throws here, outside any local catch, so parseField drops the
            // whole container field rather than one entry.
            int slot = obj.get("slot").getAsInt();
            if (slot < 0 || slot > 255) continue;
            maxSlot = Math.max(maxSlot, slot);
            valid.add(obj);
        }
        // No usable entries means CONTAINER is not set at all.
        if (maxSlot < 0) return;

        NonNullList<ItemStack> items = NonNullList.withSize(maxSlot + 1, ItemStack.EMPTY);

        for (JsonObject obj : valid) {
            int slot = obj.get("slot").getAsInt();
            String rawId = obj.get("id").getAsString().trim();
            String fullId = rawId.contains(":") ? rawId : DEFAULT_NAMESPACE + ":" + rawId;

            Optional<Item> item = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(fullId));
            // An unknown item id is logged and its slot stays empty.
            if (item.isEmpty()) {
                AdventureLootMod.onLog("[ComponentParser] Container item not found: '" + fullId + "'");
                continue;
            }

            // Counts below 1, such as 0 or -3, become 1; there is no upper limit here.
            int count = obj.has("count") ? Math.max(1, obj.get("count").getAsInt()) : 1;
            ItemStack stack = new ItemStack(item.get(), count);

            if (obj.has("name")) {
                // Only a custom name can be given to an inner item, built by the same
                // textComponent rules as top-level names.
                stack.applyComponents(DataComponentMap.builder()
                        .set(DataComponents.CUSTOM_NAME, textComponent(obj.get("name")))
                        .build());
            }

            // When two entries name the same slot, a later valid one replaces the earlier stack.
            items.set(slot, stack);
            AdventureLootMod.OnDebug("[ComponentParser] Container slot " + slot + ": " + fullId + " x" + count);
        }

        builder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }


    /**
     * Matching is case-insensitive and takes either the name or the numbers "1" and "2"; anything
     * else, including "0" or a misspelling, gives ADD_VALUE.
     */
    private static AttributeModifier.Operation operationFromString(@NonNull String op) {
        return switch (op.toLowerCase()) {
            case "add_multiplied_base", "1" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case "add_multiplied_total", "2" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> AttributeModifier.Operation.ADD_VALUE;
        };
    }

    /**
     * Matching is case-insensitive; an unrecognised name falls back to ANY, so a typo makes the
     * modifier apply in every slot. "armor" and "armour" both give ARMOR.
     */
    private static EquipmentSlotGroup slotGroupFromString(@NonNull String slot) {
        return switch (slot.toLowerCase()) {
            case "mainhand"      -> EquipmentSlotGroup.MAINHAND;
            case "offhand"       -> EquipmentSlotGroup.OFFHAND;
            case "head"          -> EquipmentSlotGroup.HEAD;
            case "chest"         -> EquipmentSlotGroup.CHEST;
            case "legs"          -> EquipmentSlotGroup.LEGS;
            case "feet"          -> EquipmentSlotGroup.FEET;
            case "hand"          -> EquipmentSlotGroup.HAND;
            case "armor", "armour" -> EquipmentSlotGroup.ARMOR;
            default              -> EquipmentSlotGroup.ANY;
        };
    }

    /**
     * Rejects the style codes and RESET, so a name like "bold" is not accepted as a color; every
     * other value is a color.
     */
    private static boolean isColorFormatting(@NonNull ChatFormatting formatting) {
        return switch (formatting) {
            case OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET -> false;
            default -> true;
        };
    }
}
