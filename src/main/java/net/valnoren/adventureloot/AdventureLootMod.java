/*
 * Runs the mod's startup. It logs first, then takes one of two paths: in server-side mode it
 * checks the four configured bag item ids against the item registry and hooks item use, and
 * otherwise it registers the mod's own items. On both paths it then adds loot bags to the loot
 * tables. A config still at version 1 has its four loot lists rewritten by the util migration and
 * is saved as version 2. All methods share the static Config, and the four Get...Bag methods
 * resolve the ids that CheckValidItems has corrected.
 */
package net.valnoren.adventureloot;

import net.valnoren.adventureloot.config.AdventureLootConfig;
import net.valnoren.adventureloot.events.LootTables;
import net.valnoren.adventureloot.events.ServerSideUsage;
import net.valnoren.adventureloot.registry.AdventureLootModItem;
import net.valnoren.adventureloot.util.AdventureLootUtil;
import net.fabricmc.api.ModInitializer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdventureLootMod implements ModInitializer {
	public static final String ModId = "adventure-loot";
	public static final AdventureLootConfig Config = new AdventureLootConfig();

	// This logger is used to write text to the console and the log file.
	private static final Logger Logger = LoggerFactory.getLogger(ModId);

	@Override
	public void onInitialize() {
		onLog("Loading Adventure Loot");

		// Printed only when the config's Debug flag is on, because OnDebug passes messages to
		// onLog just in that case.
		OnDebug("WARNING: Debug Mode is enabled, disable this unless you know what you are doing. It will produce a lot of log messages");

		if (Config.ServerSideOnly()) {
			onLog("Loading in Server-side Mode...");
			// Validation runs before the item-use hook, so every configured id names a registered
			// item by the time the bags are looked up.
			CheckValidItems();
			ServerSideUsage.UseItem();
		} else {
			onLog("Loading in Full Mode...");
			AdventureLootModItem.LoadThis();
		}

		LootTables.AddLootBags();

		// A stored version of 1 means the loot lists are in the old format; setting Version to 2
		// and saving makes this conversion run only once.
		if (Config.Version() == 1) {
			onLog("Checking for Old format conversion");
			Config.CommonLoot(AdventureLootUtil.migrateEntries(Config.CommonLoot()));
			Config.RareLoot(AdventureLootUtil.migrateEntries(Config.RareLoot()));
			Config.EpicLoot(AdventureLootUtil.migrateEntries(Config.EpicLoot()));
			Config.LegendaryLoot(AdventureLootUtil.migrateEntries(Config.LegendaryLoot()));
			Config.Version(2);
			Config.save();
			onLog("Conversions complete");
		}

		onLog("Successfully loaded Adventure Loot");
	}

	/**
	 * Each id is parsed with tryParse and looked up with getOptional. An empty result, for example
	 * for "minecraft:not_an_item", resets that rarity to its default dye. The config is saved even
	 * when nothing was changed.
	 */
	public static void CheckValidItems() {
		String commonString = Config.ServerSideCommonItem();
		String rareString = Config.ServerSideRareItem();
		String epicString = Config.ServerSideEpicItem();
		String legendaryString = Config.ServerSideLegendaryItem();

		OnDebug("Checking Server-side Items against Registry");
		if (BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(commonString)).isEmpty()) {
			Config.ServerSideCommonItem("minecraft:white_dye");
			OnDebug("Invalid Item for Common Bag, reset to White Dye");
		}
		if (BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(rareString)).isEmpty()) {
			Config.ServerSideRareItem("minecraft:blue_dye");
			OnDebug("Invalid Item for Rare Bag, reset to Blue Dye");
		}
		if (BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(epicString)).isEmpty()) {
			Config.ServerSideEpicItem("minecraft:red_dye");
			OnDebug("Invalid Item for Epic Bag, reset to Red Dye");
		}
		if (BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(legendaryString)).isEmpty()) {
			Config.ServerSideLegendaryItem("minecraft:purple_dye");
			OnDebug("Invalid Item for Legendary Bag, reset to Purple Dye");
		}
		Config.save();
		OnDebug("Server-side Items validated");
	}

	/**
	 * Reads the id straight from Config without checking it again, relying on CheckValidItems to
	 * have replaced any invalid one.
	 */
	public static @NotNull ItemLike GetServerCommonBag() {
		return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(Config.ServerSideCommonItem()));
	}

	public static @NotNull ItemLike GetServerRareBag() {
		return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(Config.ServerSideRareItem()));
	}

	public static @NotNull ItemLike GetServerEpicBag() {
		return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(Config.ServerSideEpicItem()));
	}

	public static @NotNull ItemLike GetServerLegendaryBag() {
		return BuiltInRegistries.ITEM.getValue(Identifier.tryParse(Config.ServerSideLegendaryItem()));
	}

	public static void onLog(String message){
		Logger.info(message);
	}

	public static void OnDebug(String message){
		if (Config.Debug()) onLog(message);
	}
}
