/*
 * Adds four extra bag pools (common, rare, epic and legendary) to loot tables as the game loads
 * them. AddLootBags registers a LootTableEvents.MODIFY callback. The callback tests each table's
 * path against the configured exclude and include patterns through matchesWildcard, then passes
 * the table builder and a per-category chance config to addBagPools. addBagPools builds one
 * single-roll pool per tier, using either the mod's own items or, in server-side-only mode, marked
 * vanilla items, and gates each pool by a random chance.
 */
package net.valnoren.adventureloot.events;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.valnoren.adventureloot.AdventureLootMod;
import net.valnoren.adventureloot.config.AdventureLootModConfig;
import net.valnoren.adventureloot.registry.AdventureLootModItem;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetComponentsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class LootTables {
    /**
     * The exclude and include lists are read once here; the callback itself runs later, once for
     * each loot table being loaded.
     */
    public static void AddLootBags() {
        // An AtomicInteger lets the lambda change the counter, since captured locals must be
        // effectively final.
        AtomicInteger LootTableCount = new AtomicInteger();
        List<String> exclude = AdventureLootMod.Config.TablesToExclude();
        List<String> include = AdventureLootMod.Config.TablesToAdd();
        LootTableEvents.MODIFY.register((registryKey, builder, source, provider) -> {
                boolean wasAdded = false;
                String keyPath = registryKey.identifier().getPath();

                boolean shouldExclude = exclude.stream().anyMatch(pattern -> matchesWildcard(keyPath, pattern));
                boolean shouldInclude = include.stream().anyMatch(pattern -> matchesWildcard(keyPath, pattern));

                // Check for chest drops
                if (keyPath.contains("chests/") && !shouldExclude && AdventureLootMod.Config.chestDrops().Enabled) {
                    // Only the chest and entity branches increase the counter; the include branch
                    // adds pools without counting.
                    LootTableCount.getAndIncrement();
                    addBagPools(builder, AdventureLootMod.Config.chestDrops());
                    wasAdded = true;
                }
                // Check for Entity/Mob drops
                else if (keyPath.contains("entities/") && !shouldExclude && AdventureLootMod.Config.entityDrops().Enabled) {
                    LootTableCount.getAndIncrement();
                    addBagPools(builder, AdventureLootMod.Config.entityDrops());
                    wasAdded = true;
                }
                // Handle custom whitelist
                else if (shouldInclude) {
                    // Determine drop rates based on loot table path
                    AdventureLootModConfig.DropTypeConfig dropConfig;
                    // This branch is reached when a table is excluded, its category is disabled,
                    // or it is neither a chest nor an entity table, yet it matches an include
                    // pattern. So include overrides both exclude and the Enabled flag, and the
                    // chances still come from the table's category, with otherDrops used for every
                    // other path.
                    if (keyPath.contains("chests/")) {
                        dropConfig = AdventureLootMod.Config.chestDrops();
                    } else if (keyPath.contains("entities/")) {
                        dropConfig = AdventureLootMod.Config.entityDrops();
                    } else {
                        dropConfig = AdventureLootMod.Config.otherDrops();
                    }

                    addBagPools(builder, dropConfig);
                    wasAdded = true;
                }

                // An excluded table that an include pattern still matched is logged as added; a
                // table that matched nothing logs nothing.
                if (wasAdded) {
                    AdventureLootMod.OnDebug("Added Adventure Bags to \"" + keyPath + "\"");
                } else if (shouldExclude) {
                    AdventureLootMod.OnDebug("Excluded Adventure Bags from \"" + keyPath + "\"");
                }
            }
        );
        // The callback runs only as tables load, so the count is zero unless tables had already
        // loaded when this line runs, and zero selects the waiting message.
        if (LootTableCount.get() == 0) {
            AdventureLootMod.onLog("Waiting for a World to load to modify Loot-tables...");
        } else {
            AdventureLootMod.onLog("Added Adventure Bags to " + LootTableCount.get() + " Loot-tables");
        }
    }

    /**
     * Appends four independent pools, so one loot roll can give several bags at once. Each tier
     * draws on its own chance from dropConfig.
     */
    private static void addBagPools(LootTable.@NotNull Builder builder, AdventureLootModConfig.DropTypeConfig dropConfig) {
        LootPool.Builder commonBags;
        LootPool.Builder rareBags;
        LootPool.Builder epicBags;
        LootPool.Builder legendaryBags;

        // In this mode each bag gets a custom name, a vanilla bundle item model and custom model
        // data, and ServerSideUsage needs both the name and the model value to treat the item as a
        // bag.
        if (AdventureLootMod.Config.ServerSideOnly()) {
            // The names must keep the tier phrase, such as 'Rare Adventure Bag', because
            // ServerSideUsage finds the tier by searching the name for it.
            MutableComponent commonName = Component.literal("§fCommon Adventure Bag");
            MutableComponent rareName = Component.literal("§bRare Adventure Bag");
            MutableComponent epicName = Component.literal("§cEpic Adventure Bag");
            MutableComponent LegendaryName = Component.literal("§5Legendary Adventure Bag");

            // Only the fourth list gets an entry; ServerSideUsage reads it back with getColor(0)
            // and compares it to 69, so the two values must stay equal.
            CustomModelData modelData = new CustomModelData(
                    List.of(),
                    List.of(),
                    List.of(),
                    List.of(69)
            );

            // Each pool rolls once over a single entry, and between(1, 1) fixes the stack at one
            // bag.
            commonBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootMod.GetServerCommonBag()))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build())
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_NAME, commonName))
                    .apply(SetComponentsFunction.setComponent(DataComponents.ITEM_MODEL, Identifier.parse("minecraft:white_bundle")))
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_MODEL_DATA, modelData));
            rareBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootMod.GetServerRareBag()))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build())
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_NAME, rareName))
                    .apply(SetComponentsFunction.setComponent(DataComponents.ITEM_MODEL, Identifier.parse("minecraft:blue_bundle")))
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_MODEL_DATA, modelData));
            epicBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootMod.GetServerEpicBag()))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build())
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_NAME, epicName))
                    .apply(SetComponentsFunction.setComponent(DataComponents.ITEM_MODEL, Identifier.parse("minecraft:red_bundle")))
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_MODEL_DATA, modelData));
            legendaryBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootMod.GetServerLegendaryBag()))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build())
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_NAME, LegendaryName))
                    .apply(SetComponentsFunction.setComponent(DataComponents.ITEM_MODEL, Identifier.parse("minecraft:purple_bundle")))
                    .apply(SetComponentsFunction.setComponent(DataComponents.CUSTOM_MODEL_DATA, modelData));

        } else {
            commonBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootModItem.CommonAdventureBag))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build());
            rareBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootModItem.RareAdventureBag))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build());
            epicBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootModItem.EpicAdventureBag))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build());
            legendaryBags = LootPool.lootPool()
                    .setRolls(ContextIntProviders.exactly(1))
                    .add(LootItem.lootTableItem(AdventureLootModItem.LegendaryAdventureBag))
                    .apply(SetItemCountFunction.setCount(ContextIntProviders.between(1, 1)).build());
        }

        // Chance is a fraction per roll: a CommonChance of 0.25 makes the common pool give a bag
        // about one time in four, independent of the other tiers.
        LootPool.Builder commonPool = getLootPoolWithChance(commonBags, dropConfig.CommonChance);
        LootPool.Builder rarePool = getLootPoolWithChance(rareBags, dropConfig.RareChance);
        LootPool.Builder epicPool = getLootPoolWithChance(epicBags, dropConfig.EpicChance);
        LootPool.Builder legendaryPool = getLootPoolWithChance(legendaryBags, dropConfig.LegendaryChance);

        builder.pool(commonPool.build());
        builder.pool(rarePool.build());
        builder.pool(epicPool.build());
        builder.pool(legendaryPool.build());
    }
    /**
     * The condition is attached to the whole pool, so a failed check skips that pool's roll; the
     * double is narrowed to the float that randomChance takes.
     */
    private static LootPool.@NonNull Builder getLootPoolWithChance(LootPool.@NotNull Builder basePool, double chance) {
        return basePool.when(LootItemRandomChanceCondition.randomChance((float) chance));
    }

    private static boolean matchesWildcard(String path, @NotNull String pattern) {
        // This is tested first because on a one-character '*' the '*x*' branch would call
        // substring(1, 0) and throw.
        if (pattern.equals("*")) {
            return true; // Wildcard for all tables
        }
        if (pattern.endsWith("/*")) {
            String prefix = pattern.substring(0, pattern.length() - 1); // Keep the trailing slash
            return path.startsWith(prefix);
        }
        if (pattern.startsWith("*") && pattern.endsWith("*")) {
            // For '**' the middle part is empty, and since contains('') is true it matches every
            // path.
            String contains = pattern.substring(1, pattern.length() - 1);
            return path.contains(contains);
        }
        if (pattern.startsWith("*")) {
            String suffix = pattern.substring(1);
            return path.endsWith(suffix);
        }
        if (pattern.endsWith("*")) {
            String prefix = pattern.substring(0, pattern.length() - 1);
            return path.startsWith(prefix);
        }
        return path.equals(pattern);
    }
}
