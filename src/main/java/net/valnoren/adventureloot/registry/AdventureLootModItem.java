/*
 * Registers the four fire-resistant loot bag items, one per bag tier, each an AdventureLootBag
 * bound to its tier, when this class is first initialized. Each static field calls registerItem,
 * which builds the registry key, creates the item through the given factory, adds it to the
 * tools-and-utilities creative tab and registers it in the item registry. LoadThis lets a caller
 * force that initialization; the four field initializers then run in declaration order.
 */
package net.valnoren.adventureloot.registry;

import java.util.function.Function;

import net.valnoren.adventureloot.AdventureLootMod;
import net.valnoren.adventureloot.data.AdventureBagTypes;
import net.valnoren.adventureloot.registry.item.AdventureLootBag;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.NonNull;

public class AdventureLootModItem {

    public static final Item CommonAdventureBag = registerItem(
            "common_adventure_bag",
            settings -> new AdventureLootBag(AdventureBagTypes.Common, settings),
            new Item.Properties().fireResistant()
    );

    public static final Item RareAdventureBag = registerItem(
            "rare_adventure_bag",
            settings -> new AdventureLootBag(AdventureBagTypes.Rare, settings),
            new Item.Properties().fireResistant()
    );

    public static final Item EpicAdventureBag = registerItem(
            "epic_adventure_bag",
            settings -> new AdventureLootBag(AdventureBagTypes.Epic, settings),
            new Item.Properties().fireResistant()
    );

    public static final Item LegendaryAdventureBag = registerItem(
            "legendary_adventure_bag",
            settings -> new AdventureLootBag(AdventureBagTypes.Legendary, settings),
            new Item.Properties().fireResistant()
    );

    /**
     * The key is set on the properties before the factory runs, so the item is constructed already
     * carrying its registry id. The tab listener and the registry both receive that same item
     * instance, and the method returns it.
     */
    public static @NonNull Item registerItem(
            String name,
            @NonNull Function<Item.Properties, Item> factory,
            Item.@NonNull Properties settings) {

        Identifier id = Identifier.fromNamespaceAndPath(AdventureLootMod.ModId, name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);

        Item item = factory.apply(settings.setId(key));

        // The listener runs only when the tab's contents are built, and it appends the bag there.
        // Each call adds one listener, so bags appear in registration order.
        CreativeModeTabEvents
                .modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .register(entries -> entries.accept(item));

        return Registry.register(
                BuiltInRegistries.ITEM,
                Identifier.fromNamespaceAndPath(AdventureLootMod.ModId, name),
                item
        );
    }

    /**
     * Calling any static method of this class triggers its initialization, so all four bags are
     * registered before this log line is written.
     */
    public static void LoadThis() {
        AdventureLootMod.onLog("Loaded All Adventure Bag Items");
    }
}
