/*
 * Holds the adventure-loot settings in one shared AdventureLootModConfig instance and keeps it in
 * step with a pretty-printed JSON file in the Fabric config directory. It also describes those
 * settings to the config registry as a schema of options, groups, section headings and lists. The
 * constructor loads first and then registers, so the registry only ever sees values already read
 * from disk. Load and save both force every drop chance into the range 0.00001 to 1.0, and load
 * ends by saving, so the file is rewritten in normal form. Schema lambdas, clamping, persistence
 * and the public accessors all read and write the same data object.
 */
package net.valnoren.adventureloot.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.valnoren.adventureloot.data.AdventureBagLootOptionTypes;
import net.valnoren.thighfigured.config.ConfigRegistry;
import net.valnoren.thighfigured.config.GeneratedConfig;
import net.valnoren.thighfigured.config.schema.RestartType;
import net.valnoren.thighfigured.config.schema.SchemaGroup;
import net.valnoren.thighfigured.config.schema.SchemaList;
import net.valnoren.thighfigured.config.schema.SchemaNode;
import net.valnoren.thighfigured.config.schema.SchemaOption;
import net.valnoren.thighfigured.config.schema.SchemaSection;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Config for the adventure-loot mod, stored as JSON in the Fabric config directory.
 */
public class AdventureLootConfig implements GeneratedConfig {

	/**
	 * Pretty printing applies to what save writes; load uses the same instance only to parse the
	 * text into a JsonObject.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * The one live settings object: schema getters and setters, clampValues, save, load and the
	 * accessors all work on this instance, and it is never replaced, though load does replace its
	 * list fields.
	 */
	private final AdventureLootModConfig data = new AdventureLootModConfig();

	// Constructor + identity
	public AdventureLootConfig() {
		// Loading before registering means the registry never sees constructor defaults when a
		// file exists; on first run load also writes the file.
		load();
		ConfigRegistry.register(this);
	}

	@Override
	public String modId() {
		return "adventure-loot";
	}

	@Override
	public String registryModId() {
		return "adventure-loot";
	}

	/**
	 * save and load both build the path from this name plus ".json", so changing it moves the file
	 * and the old one is no longer read.
	 */
	@Override
	public String fileName() {
		return "adventure-loot";
	}

	@Override
	public String titleTranslationKey() {
		return "text.config.adventure-loot.title";
	}

	@Override
	public String titleFallback() {
		return "Adventure-loot";
	}

	@Override
	public int accentColor() {
		return 9975019;
	}

	// Schema

	@Override
	public List<SchemaNode> schema() {
		// A fresh object made on each schema() call; its field values are the reset targets, so a
		// reset goes to constructor defaults and not to what the file held.
		AdventureLootModConfig defaults = new AdventureLootModConfig();
		List<SchemaNode> nodes = new ArrayList<>();
		// Arguments run id, label key, fallback label, tooltip key, getter, setter, default, lower
		// bound, upper bound, restart type; bounds are null here because the value is an enum, and
		// the setter casts Object to the enum type.
		nodes.add(new SchemaOption(
			"DefaultOptions",
			"text.config.adventure-loot.DefaultOptions",
			"Default Options",
			"text.config.adventure-loot.DefaultOptions.tooltip",
			() -> data.DefaultOptions,
			v -> data.DefaultOptions = (AdventureBagLootOptionTypes) v,
			() -> defaults.DefaultOptions,
			null,
			null,
			RestartType.NONE
		));
		// Option ids inside the group carry the "chestDrops." prefix, matching the nested JSON
		// object of the same name that save writes and load reads.
		nodes.add(new SchemaGroup(
			"chestDrops",
			"text.config.adventure-loot.chestDrops",
			"Chest Drops",
			"text.config.adventure-loot.chestDrops.tooltip",
			false,
			List.of(
				new SchemaOption(
					"chestDrops.Enabled",
					"text.config.adventure-loot.chestDrops.Enabled",
					"Enabled",
					"text.config.adventure-loot.chestDrops.Enabled.tooltip",
					() -> data.chestDrops.Enabled,
					v -> data.chestDrops.Enabled = (Boolean) v,
					() -> defaults.chestDrops.Enabled,
					null,
					null,
					RestartType.WORLD
				),
				new SchemaOption(
					"chestDrops.CommonChance",
					"text.config.adventure-loot.chestDrops.CommonChance",
					"Common Chance",
					"text.config.adventure-loot.chestDrops.CommonChance.tooltip",
					() -> data.chestDrops.CommonChance,
					v -> data.chestDrops.CommonChance = (Double) v,
					() -> defaults.chestDrops.CommonChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"chestDrops.RareChance",
					"text.config.adventure-loot.chestDrops.RareChance",
					"Rare Chance",
					"text.config.adventure-loot.chestDrops.RareChance.tooltip",
					() -> data.chestDrops.RareChance,
					v -> data.chestDrops.RareChance = (Double) v,
					() -> defaults.chestDrops.RareChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"chestDrops.EpicChance",
					"text.config.adventure-loot.chestDrops.EpicChance",
					"Epic Chance",
					"text.config.adventure-loot.chestDrops.EpicChance.tooltip",
					() -> data.chestDrops.EpicChance,
					v -> data.chestDrops.EpicChance = (Double) v,
					() -> defaults.chestDrops.EpicChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"chestDrops.LegendaryChance",
					"text.config.adventure-loot.chestDrops.LegendaryChance",
					"Legendary Chance",
					"text.config.adventure-loot.chestDrops.LegendaryChance.tooltip",
					() -> data.chestDrops.LegendaryChance,
					v -> data.chestDrops.LegendaryChance = (Double) v,
					() -> defaults.chestDrops.LegendaryChance,
					0.00001,
					1.0,
					RestartType.WORLD
				)
			)
		));
		// Same layout and the same 0.00001 to 1.0 bounds as the chest group; these bounds must
		// stay equal to the literals in clampValues and load, or the screen and the file would
		// accept different ranges.
		nodes.add(new SchemaGroup(
			"entityDrops",
			"text.config.adventure-loot.entityDrops",
			"Entity Drops",
			"text.config.adventure-loot.entityDrops.tooltip",
			false,
			List.of(
				new SchemaOption(
					"entityDrops.Enabled",
					"text.config.adventure-loot.entityDrops.Enabled",
					"Enabled",
					"text.config.adventure-loot.entityDrops.Enabled.tooltip",
					() -> data.entityDrops.Enabled,
					v -> data.entityDrops.Enabled = (Boolean) v,
					() -> defaults.entityDrops.Enabled,
					null,
					null,
					RestartType.WORLD
				),
				new SchemaOption(
					"entityDrops.CommonChance",
					"text.config.adventure-loot.entityDrops.CommonChance",
					"Common Chance",
					"text.config.adventure-loot.entityDrops.CommonChance.tooltip",
					() -> data.entityDrops.CommonChance,
					v -> data.entityDrops.CommonChance = (Double) v,
					() -> defaults.entityDrops.CommonChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"entityDrops.RareChance",
					"text.config.adventure-loot.entityDrops.RareChance",
					"Rare Chance",
					"text.config.adventure-loot.entityDrops.RareChance.tooltip",
					() -> data.entityDrops.RareChance,
					v -> data.entityDrops.RareChance = (Double) v,
					() -> defaults.entityDrops.RareChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"entityDrops.EpicChance",
					"text.config.adventure-loot.entityDrops.EpicChance",
					"Epic Chance",
					"text.config.adventure-loot.entityDrops.EpicChance.tooltip",
					() -> data.entityDrops.EpicChance,
					v -> data.entityDrops.EpicChance = (Double) v,
					() -> defaults.entityDrops.EpicChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"entityDrops.LegendaryChance",
					"text.config.adventure-loot.entityDrops.LegendaryChance",
					"Legendary Chance",
					"text.config.adventure-loot.entityDrops.LegendaryChance.tooltip",
					() -> data.entityDrops.LegendaryChance,
					v -> data.entityDrops.LegendaryChance = (Double) v,
					() -> defaults.entityDrops.LegendaryChance,
					0.00001,
					1.0,
					RestartType.WORLD
				)
			)
		));
		// The third drop group repeats the pattern; all three use RestartType.WORLD for every
		// entry, unlike the bag lists below, which use NONE.
		nodes.add(new SchemaGroup(
			"otherDrops",
			"text.config.adventure-loot.otherDrops",
			"Other Drops",
			"text.config.adventure-loot.otherDrops.tooltip",
			false,
			List.of(
				new SchemaOption(
					"otherDrops.Enabled",
					"text.config.adventure-loot.otherDrops.Enabled",
					"Enabled",
					"text.config.adventure-loot.otherDrops.Enabled.tooltip",
					() -> data.otherDrops.Enabled,
					v -> data.otherDrops.Enabled = (Boolean) v,
					() -> defaults.otherDrops.Enabled,
					null,
					null,
					RestartType.WORLD
				),
				new SchemaOption(
					"otherDrops.CommonChance",
					"text.config.adventure-loot.otherDrops.CommonChance",
					"Common Chance",
					"text.config.adventure-loot.otherDrops.CommonChance.tooltip",
					() -> data.otherDrops.CommonChance,
					v -> data.otherDrops.CommonChance = (Double) v,
					() -> defaults.otherDrops.CommonChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"otherDrops.RareChance",
					"text.config.adventure-loot.otherDrops.RareChance",
					"Rare Chance",
					"text.config.adventure-loot.otherDrops.RareChance.tooltip",
					() -> data.otherDrops.RareChance,
					v -> data.otherDrops.RareChance = (Double) v,
					() -> defaults.otherDrops.RareChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"otherDrops.EpicChance",
					"text.config.adventure-loot.otherDrops.EpicChance",
					"Epic Chance",
					"text.config.adventure-loot.otherDrops.EpicChance.tooltip",
					() -> data.otherDrops.EpicChance,
					v -> data.otherDrops.EpicChance = (Double) v,
					() -> defaults.otherDrops.EpicChance,
					0.00001,
					1.0,
					RestartType.WORLD
				),
				new SchemaOption(
					"otherDrops.LegendaryChance",
					"text.config.adventure-loot.otherDrops.LegendaryChance",
					"Legendary Chance",
					"text.config.adventure-loot.otherDrops.LegendaryChance.tooltip",
					() -> data.otherDrops.LegendaryChance,
					v -> data.otherDrops.LegendaryChance = (Double) v,
					() -> defaults.otherDrops.LegendaryChance,
					0.00001,
					1.0,
					RestartType.WORLD
				)
			)
		));
		// A section node carries only a heading text, with no key, getter or default, so it holds
		// no setting.
		nodes.add(new SchemaSection("Bag Loot-tables"));
		// No setter lambda is passed, so the registry works with the list object the getter
		// returns; load makes these fields ArrayLists, which can be changed in place.
		nodes.add(new SchemaList(
			"CommonLoot",
			"text.config.adventure-loot.CommonLoot",
			"Common Loot",
			"text.config.adventure-loot.CommonLoot.tooltip",
			() -> data.CommonLoot,
			() -> "",
			null,
			null,
			() -> defaults.CommonLoot,
			RestartType.NONE
		));
		nodes.add(new SchemaList(
			"RareLoot",
			"text.config.adventure-loot.RareLoot",
			"Rare Loot",
			"text.config.adventure-loot.RareLoot.tooltip",
			() -> data.RareLoot,
			() -> "",
			null,
			null,
			() -> defaults.RareLoot,
			RestartType.NONE
		));
		nodes.add(new SchemaList(
			"EpicLoot",
			"text.config.adventure-loot.EpicLoot",
			"Epic Loot",
			"text.config.adventure-loot.EpicLoot.tooltip",
			() -> data.EpicLoot,
			() -> "",
			null,
			null,
			() -> defaults.EpicLoot,
			RestartType.NONE
		));
		nodes.add(new SchemaList(
			"LegendaryLoot",
			"text.config.adventure-loot.LegendaryLoot",
			"Legendary Loot",
			"text.config.adventure-loot.LegendaryLoot.tooltip",
			() -> data.LegendaryLoot,
			() -> "",
			null,
			null,
			() -> defaults.LegendaryLoot,
			RestartType.NONE
		));
		nodes.add(new SchemaSection("Game Loot-tables"));
		// Both game loot-table lists use RestartType.WORLD, while the four bag lists above use
		// NONE.
		nodes.add(new SchemaList(
			"TablesToExclude",
			"text.config.adventure-loot.TablesToExclude",
			"Tables To Exclude",
			"text.config.adventure-loot.TablesToExclude.tooltip",
			() -> data.TablesToExclude,
			() -> "",
			null,
			null,
			() -> defaults.TablesToExclude,
			RestartType.WORLD
		));
		nodes.add(new SchemaList(
			"TablesToAdd",
			"text.config.adventure-loot.TablesToAdd",
			"Tables To Add",
			"text.config.adventure-loot.TablesToAdd.tooltip",
			() -> data.TablesToAdd,
			() -> "",
			null,
			null,
			() -> defaults.TablesToAdd,
			RestartType.WORLD
		));
		// ServerSideOnly is the only node marked RestartType.GAME.
		nodes.add(new SchemaSection("Server Side"));
		nodes.add(new SchemaOption(
			"ServerSideOnly",
			"text.config.adventure-loot.ServerSideOnly",
			"Server Side Only",
			"text.config.adventure-loot.ServerSideOnly.tooltip",
			() -> data.ServerSideOnly,
			v -> data.ServerSideOnly = (Boolean) v,
			() -> defaults.ServerSideOnly,
			null,
			null,
			RestartType.GAME
		));
		// The item names are stored as free-form strings; nothing here checks that they name a
		// real item.
		nodes.add(new SchemaOption(
			"ServerSideCommonItem",
			"text.config.adventure-loot.ServerSideCommonItem",
			"Server Side Common Item",
			"text.config.adventure-loot.ServerSideCommonItem.tooltip",
			() -> data.ServerSideCommonItem,
			v -> data.ServerSideCommonItem = (String) v,
			() -> defaults.ServerSideCommonItem,
			null,
			null,
			RestartType.NONE
		));
		nodes.add(new SchemaOption(
			"ServerSideRareItem",
			"text.config.adventure-loot.ServerSideRareItem",
			"Server Side Rare Item",
			"text.config.adventure-loot.ServerSideRareItem.tooltip",
			() -> data.ServerSideRareItem,
			v -> data.ServerSideRareItem = (String) v,
			() -> defaults.ServerSideRareItem,
			null,
			null,
			RestartType.NONE
		));
		nodes.add(new SchemaOption(
			"ServerSideEpicItem",
			"text.config.adventure-loot.ServerSideEpicItem",
			"Server Side Epic Item",
			"text.config.adventure-loot.ServerSideEpicItem.tooltip",
			() -> data.ServerSideEpicItem,
			v -> data.ServerSideEpicItem = (String) v,
			() -> defaults.ServerSideEpicItem,
			null,
			null,
			RestartType.NONE
		));
		nodes.add(new SchemaOption(
			"ServerSideLegendaryItem",
			"text.config.adventure-loot.ServerSideLegendaryItem",
			"Server Side Legendary Item",
			"text.config.adventure-loot.ServerSideLegendaryItem.tooltip",
			() -> data.ServerSideLegendaryItem,
			v -> data.ServerSideLegendaryItem = (String) v,
			() -> defaults.ServerSideLegendaryItem,
			null,
			null,
			RestartType.NONE
		));
		// A new ArrayList is built and returned on every call, so callers get their own node list
		// but share the live data behind each lambda.
		return nodes;
	}

	// Clamping

	private void clampValues() {
		// Each of the twelve chance fields is forced into 0.00001 to 1.0: 0.0 becomes 0.00001, 1.5
		// becomes 1.0, and 0.3 stays. NaN fails both comparisons and is kept as it is.
		double chestDrops_CommonChanceClamp = data.chestDrops.CommonChance;
		if (chestDrops_CommonChanceClamp < 0.00001) chestDrops_CommonChanceClamp = 0.00001;
		else if (chestDrops_CommonChanceClamp > 1.0) chestDrops_CommonChanceClamp = 1.0;
		data.chestDrops.CommonChance = chestDrops_CommonChanceClamp;
		double chestDrops_RareChanceClamp = data.chestDrops.RareChance;
		if (chestDrops_RareChanceClamp < 0.00001) chestDrops_RareChanceClamp = 0.00001;
		else if (chestDrops_RareChanceClamp > 1.0) chestDrops_RareChanceClamp = 1.0;
		data.chestDrops.RareChance = chestDrops_RareChanceClamp;
		double chestDrops_EpicChanceClamp = data.chestDrops.EpicChance;
		if (chestDrops_EpicChanceClamp < 0.00001) chestDrops_EpicChanceClamp = 0.00001;
		else if (chestDrops_EpicChanceClamp > 1.0) chestDrops_EpicChanceClamp = 1.0;
		data.chestDrops.EpicChance = chestDrops_EpicChanceClamp;
		double chestDrops_LegendaryChanceClamp = data.chestDrops.LegendaryChance;
		if (chestDrops_LegendaryChanceClamp < 0.00001) chestDrops_LegendaryChanceClamp = 0.00001;
		else if (chestDrops_LegendaryChanceClamp > 1.0) chestDrops_LegendaryChanceClamp = 1.0;
		data.chestDrops.LegendaryChance = chestDrops_LegendaryChanceClamp;
		// Entity-drop chances get the same bounds and the same treatment as the chest-drop chances
		// above.
		double entityDrops_CommonChanceClamp = data.entityDrops.CommonChance;
		if (entityDrops_CommonChanceClamp < 0.00001) entityDrops_CommonChanceClamp = 0.00001;
		else if (entityDrops_CommonChanceClamp > 1.0) entityDrops_CommonChanceClamp = 1.0;
		data.entityDrops.CommonChance = entityDrops_CommonChanceClamp;
		double entityDrops_RareChanceClamp = data.entityDrops.RareChance;
		if (entityDrops_RareChanceClamp < 0.00001) entityDrops_RareChanceClamp = 0.00001;
		else if (entityDrops_RareChanceClamp > 1.0) entityDrops_RareChanceClamp = 1.0;
		data.entityDrops.RareChance = entityDrops_RareChanceClamp;
		double entityDrops_EpicChanceClamp = data.entityDrops.EpicChance;
		if (entityDrops_EpicChanceClamp < 0.00001) entityDrops_EpicChanceClamp = 0.00001;
		else if (entityDrops_EpicChanceClamp > 1.0) entityDrops_EpicChanceClamp = 1.0;
		data.entityDrops.EpicChance = entityDrops_EpicChanceClamp;
		double entityDrops_LegendaryChanceClamp = data.entityDrops.LegendaryChance;
		if (entityDrops_LegendaryChanceClamp < 0.00001) entityDrops_LegendaryChanceClamp = 0.00001;
		else if (entityDrops_LegendaryChanceClamp > 1.0) entityDrops_LegendaryChanceClamp = 1.0;
		data.entityDrops.LegendaryChance = entityDrops_LegendaryChanceClamp;
		// Other-drop chances follow the same pattern; a new chance field would need its own block
		// here as well as in load and schema.
		double otherDrops_CommonChanceClamp = data.otherDrops.CommonChance;
		if (otherDrops_CommonChanceClamp < 0.00001) otherDrops_CommonChanceClamp = 0.00001;
		else if (otherDrops_CommonChanceClamp > 1.0) otherDrops_CommonChanceClamp = 1.0;
		data.otherDrops.CommonChance = otherDrops_CommonChanceClamp;
		double otherDrops_RareChanceClamp = data.otherDrops.RareChance;
		if (otherDrops_RareChanceClamp < 0.00001) otherDrops_RareChanceClamp = 0.00001;
		else if (otherDrops_RareChanceClamp > 1.0) otherDrops_RareChanceClamp = 1.0;
		data.otherDrops.RareChance = otherDrops_RareChanceClamp;
		double otherDrops_EpicChanceClamp = data.otherDrops.EpicChance;
		if (otherDrops_EpicChanceClamp < 0.00001) otherDrops_EpicChanceClamp = 0.00001;
		else if (otherDrops_EpicChanceClamp > 1.0) otherDrops_EpicChanceClamp = 1.0;
		data.otherDrops.EpicChance = otherDrops_EpicChanceClamp;
		double otherDrops_LegendaryChanceClamp = data.otherDrops.LegendaryChance;
		if (otherDrops_LegendaryChanceClamp < 0.00001) otherDrops_LegendaryChanceClamp = 0.00001;
		else if (otherDrops_LegendaryChanceClamp > 1.0) otherDrops_LegendaryChanceClamp = 1.0;
		data.otherDrops.LegendaryChance = otherDrops_LegendaryChanceClamp;
	}
		
	// Persistence

	public void save() {
		// Clamping first means values set through the setters or the schema, which do not clamp,
		// are still written within range.
		clampValues();
		try {
			JsonObject json = new JsonObject();
			// Debug and Version have no schema node, so they can only change through the file or
			// the accessors, but they are still written back on every save.
			json.addProperty("Debug", data.Debug);
			json.addProperty("Version", data.Version);
			// The enum is stored by constant name, the form valueOf in load expects, with case
			// mattering.
			json.addProperty("DefaultOptions", data.DefaultOptions.name());
			// Each drop group becomes a nested object whose keys match the suffixes of the group's
			// schema ids.
			JsonObject json_chestDrops = new JsonObject();
			json_chestDrops.addProperty("Enabled", data.chestDrops.Enabled);
			json_chestDrops.addProperty("CommonChance", data.chestDrops.CommonChance);
			json_chestDrops.addProperty("RareChance", data.chestDrops.RareChance);
			json_chestDrops.addProperty("EpicChance", data.chestDrops.EpicChance);
			json_chestDrops.addProperty("LegendaryChance", data.chestDrops.LegendaryChance);
			json.add("chestDrops", json_chestDrops);
			JsonObject json_entityDrops = new JsonObject();
			json_entityDrops.addProperty("Enabled", data.entityDrops.Enabled);
			json_entityDrops.addProperty("CommonChance", data.entityDrops.CommonChance);
			json_entityDrops.addProperty("RareChance", data.entityDrops.RareChance);
			json_entityDrops.addProperty("EpicChance", data.entityDrops.EpicChance);
			json_entityDrops.addProperty("LegendaryChance", data.entityDrops.LegendaryChance);
			json.add("entityDrops", json_entityDrops);
			JsonObject json_otherDrops = new JsonObject();
			json_otherDrops.addProperty("Enabled", data.otherDrops.Enabled);
			json_otherDrops.addProperty("CommonChance", data.otherDrops.CommonChance);
			json_otherDrops.addProperty("RareChance", data.otherDrops.RareChance);
			json_otherDrops.addProperty("EpicChance", data.otherDrops.EpicChance);
			json_otherDrops.addProperty("LegendaryChance", data.otherDrops.LegendaryChance);
			json.add("otherDrops", json_otherDrops);
			// Lists are copied entry by entry into JSON arrays in their current order; an empty
			// list is written as an empty array, which load then reads back as an empty list
			// instead of the defaults.
			JsonArray json_CommonLootArray = new JsonArray();
			for (String CommonLootItem : data.CommonLoot) json_CommonLootArray.add(CommonLootItem);
			json.add("CommonLoot", json_CommonLootArray);
			JsonArray json_RareLootArray = new JsonArray();
			for (String RareLootItem : data.RareLoot) json_RareLootArray.add(RareLootItem);
			json.add("RareLoot", json_RareLootArray);
			JsonArray json_EpicLootArray = new JsonArray();
			for (String EpicLootItem : data.EpicLoot) json_EpicLootArray.add(EpicLootItem);
			json.add("EpicLoot", json_EpicLootArray);
			JsonArray json_LegendaryLootArray = new JsonArray();
			for (String LegendaryLootItem : data.LegendaryLoot) json_LegendaryLootArray.add(LegendaryLootItem);
			json.add("LegendaryLoot", json_LegendaryLootArray);
			JsonArray json_TablesToExcludeArray = new JsonArray();
			for (String TablesToExcludeItem : data.TablesToExclude) json_TablesToExcludeArray.add(TablesToExcludeItem);
			json.add("TablesToExclude", json_TablesToExcludeArray);
			JsonArray json_TablesToAddArray = new JsonArray();
			for (String TablesToAddItem : data.TablesToAdd) json_TablesToAddArray.add(TablesToAddItem);
			json.add("TablesToAdd", json_TablesToAddArray);
			json.addProperty("ServerSideOnly", data.ServerSideOnly);
			json.addProperty("ServerSideCommonItem", data.ServerSideCommonItem);
			json.addProperty("ServerSideRareItem", data.ServerSideRareItem);
			json.addProperty("ServerSideEpicItem", data.ServerSideEpicItem);
			json.addProperty("ServerSideLegendaryItem", data.ServerSideLegendaryItem);
			// Same path as in load: the config directory resolved against the file name plus
			// ".json".
			Path configPath = FabricLoader.getInstance().getConfigDir().resolve(fileName() + ".json");
			// Creating the parent first lets the write succeed even when the config directory does
			// not yet exist.
			Files.createDirectories(configPath.getParent());
			// The whole file is replaced with the new JSON text; keys not written above are
			// dropped from it.
			Files.writeString(configPath, GSON.toJson(json));
		} catch (IOException e) {
			// Only I/O failures are caught and logged; the values in memory stay as they were, so
			// the file and memory can differ after a failed save.
			System.err.println("Failed to save config " + fileName() + ": " + e.getMessage());
		}
	}

	public void load() {
		// Ensure lists are mutable before deserializing
		data.CommonLoot = new ArrayList<>(data.CommonLoot);
		data.RareLoot = new ArrayList<>(data.RareLoot);
		data.EpicLoot = new ArrayList<>(data.EpicLoot);
		data.LegendaryLoot = new ArrayList<>(data.LegendaryLoot);
		data.TablesToExclude = new ArrayList<>(data.TablesToExclude);
		data.TablesToAdd = new ArrayList<>(data.TablesToAdd);
		// When no file exists, save writes the current values, which are the constructor defaults
		// on first run, and load stops there with nothing to parse.
		Path configPath = FabricLoader.getInstance().getConfigDir().resolve(fileName() + ".json");
		if (!Files.exists(configPath)) {
			save();
			return;
		}
		try {
			// Every key below is read only if present, so a file missing a key keeps the value
			// already in data for that setting.
			String content = Files.readString(configPath);
			JsonObject json = GSON.fromJson(content, JsonObject.class);
			if (json.has("Debug")) data.Debug = json.get("Debug").getAsBoolean();
			if (json.has("Version")) data.Version = json.get("Version").getAsInt();
			// valueOf needs the exact constant name written by save; a name that matches no
			// constant is not mapped to any fallback here.
			if (json.has("DefaultOptions")) data.DefaultOptions = AdventureBagLootOptionTypes.valueOf(json.get("DefaultOptions").getAsString());
			// The isJsonObject check means a group key holding a non-object value is skipped and
			// that group keeps its current values.
			if (json.has("chestDrops") && json.get("chestDrops").isJsonObject()) {
				JsonObject json_chestDrops = json.getAsJsonObject("chestDrops");
				if (json_chestDrops.has("Enabled")) data.chestDrops.Enabled = json_chestDrops.get("Enabled").getAsBoolean();
				if (json_chestDrops.has("CommonChance")) {
					// Chances are clamped as they are read: a stored 2.0 becomes 1.0 and a stored
					// -1 becomes 0.00001 before being assigned.
					double CommonChanceRaw = json_chestDrops.get("CommonChance").getAsDouble();
					if (CommonChanceRaw < 0.00001) CommonChanceRaw = 0.00001;
					else if (CommonChanceRaw > 1.0) CommonChanceRaw = 1.0;
					data.chestDrops.CommonChance = CommonChanceRaw;
				}
				if (json_chestDrops.has("RareChance")) {
					double RareChanceRaw = json_chestDrops.get("RareChance").getAsDouble();
					if (RareChanceRaw < 0.00001) RareChanceRaw = 0.00001;
					else if (RareChanceRaw > 1.0) RareChanceRaw = 1.0;
					data.chestDrops.RareChance = RareChanceRaw;
				}
				if (json_chestDrops.has("EpicChance")) {
					double EpicChanceRaw = json_chestDrops.get("EpicChance").getAsDouble();
					if (EpicChanceRaw < 0.00001) EpicChanceRaw = 0.00001;
					else if (EpicChanceRaw > 1.0) EpicChanceRaw = 1.0;
					data.chestDrops.EpicChance = EpicChanceRaw;
				}
				if (json_chestDrops.has("LegendaryChance")) {
					double LegendaryChanceRaw = json_chestDrops.get("LegendaryChance").getAsDouble();
					if (LegendaryChanceRaw < 0.00001) LegendaryChanceRaw = 0.00001;
					else if (LegendaryChanceRaw > 1.0) LegendaryChanceRaw = 1.0;
					data.chestDrops.LegendaryChance = LegendaryChanceRaw;
				}
			}
			// The entity group is read with the same presence, type and range checks as the chest
			// group.
			if (json.has("entityDrops") && json.get("entityDrops").isJsonObject()) {
				JsonObject json_entityDrops = json.getAsJsonObject("entityDrops");
				if (json_entityDrops.has("Enabled")) data.entityDrops.Enabled = json_entityDrops.get("Enabled").getAsBoolean();
				if (json_entityDrops.has("CommonChance")) {
					double CommonChanceRaw = json_entityDrops.get("CommonChance").getAsDouble();
					if (CommonChanceRaw < 0.00001) CommonChanceRaw = 0.00001;
					else if (CommonChanceRaw > 1.0) CommonChanceRaw = 1.0;
					data.entityDrops.CommonChance = CommonChanceRaw;
				}
				if (json_entityDrops.has("RareChance")) {
					double RareChanceRaw = json_entityDrops.get("RareChance").getAsDouble();
					if (RareChanceRaw < 0.00001) RareChanceRaw = 0.00001;
					else if (RareChanceRaw > 1.0) RareChanceRaw = 1.0;
					data.entityDrops.RareChance = RareChanceRaw;
				}
				if (json_entityDrops.has("EpicChance")) {
					double EpicChanceRaw = json_entityDrops.get("EpicChance").getAsDouble();
					if (EpicChanceRaw < 0.00001) EpicChanceRaw = 0.00001;
					else if (EpicChanceRaw > 1.0) EpicChanceRaw = 1.0;
					data.entityDrops.EpicChance = EpicChanceRaw;
				}
				if (json_entityDrops.has("LegendaryChance")) {
					double LegendaryChanceRaw = json_entityDrops.get("LegendaryChance").getAsDouble();
					if (LegendaryChanceRaw < 0.00001) LegendaryChanceRaw = 0.00001;
					else if (LegendaryChanceRaw > 1.0) LegendaryChanceRaw = 1.0;
					data.entityDrops.LegendaryChance = LegendaryChanceRaw;
				}
			}
			// The other-drops group follows the same pattern; all three groups share the key names
			// Enabled and the four chance keys.
			if (json.has("otherDrops") && json.get("otherDrops").isJsonObject()) {
				JsonObject json_otherDrops = json.getAsJsonObject("otherDrops");
				if (json_otherDrops.has("Enabled")) data.otherDrops.Enabled = json_otherDrops.get("Enabled").getAsBoolean();
				if (json_otherDrops.has("CommonChance")) {
					double CommonChanceRaw = json_otherDrops.get("CommonChance").getAsDouble();
					if (CommonChanceRaw < 0.00001) CommonChanceRaw = 0.00001;
					else if (CommonChanceRaw > 1.0) CommonChanceRaw = 1.0;
					data.otherDrops.CommonChance = CommonChanceRaw;
				}
				if (json_otherDrops.has("RareChance")) {
					double RareChanceRaw = json_otherDrops.get("RareChance").getAsDouble();
					if (RareChanceRaw < 0.00001) RareChanceRaw = 0.00001;
					else if (RareChanceRaw > 1.0) RareChanceRaw = 1.0;
					data.otherDrops.RareChance = RareChanceRaw;
				}
				if (json_otherDrops.has("EpicChance")) {
					double EpicChanceRaw = json_otherDrops.get("EpicChance").getAsDouble();
					if (EpicChanceRaw < 0.00001) EpicChanceRaw = 0.00001;
					else if (EpicChanceRaw > 1.0) EpicChanceRaw = 1.0;
					data.otherDrops.EpicChance = EpicChanceRaw;
				}
				if (json_otherDrops.has("LegendaryChance")) {
					double LegendaryChanceRaw = json_otherDrops.get("LegendaryChance").getAsDouble();
					if (LegendaryChanceRaw < 0.00001) LegendaryChanceRaw = 0.00001;
					else if (LegendaryChanceRaw > 1.0) LegendaryChanceRaw = 1.0;
					data.otherDrops.LegendaryChance = LegendaryChanceRaw;
				}
			}
			// A present list key replaces the whole list with a fresh ArrayList built from the
			// array's strings; nothing is merged with the defaults, and an empty array leaves the
			// list empty.
			if (json.has("CommonLoot")) {
				List<String> CommonLootLoaded = new ArrayList<>();
				for (JsonElement CommonLootElement : json.getAsJsonArray("CommonLoot")) {
					CommonLootLoaded.add(CommonLootElement.getAsString());
				}
				data.CommonLoot = CommonLootLoaded;
			}
			if (json.has("RareLoot")) {
				List<String> RareLootLoaded = new ArrayList<>();
				for (JsonElement RareLootElement : json.getAsJsonArray("RareLoot")) {
					RareLootLoaded.add(RareLootElement.getAsString());
				}
				data.RareLoot = RareLootLoaded;
			}
			if (json.has("EpicLoot")) {
				List<String> EpicLootLoaded = new ArrayList<>();
				for (JsonElement EpicLootElement : json.getAsJsonArray("EpicLoot")) {
					EpicLootLoaded.add(EpicLootElement.getAsString());
				}
				data.EpicLoot = EpicLootLoaded;
			}
			if (json.has("LegendaryLoot")) {
				List<String> LegendaryLootLoaded = new ArrayList<>();
				for (JsonElement LegendaryLootElement : json.getAsJsonArray("LegendaryLoot")) {
					LegendaryLootLoaded.add(LegendaryLootElement.getAsString());
				}
				data.LegendaryLoot = LegendaryLootLoaded;
			}
			// Loot-table lists are read the same way as the bag lists; entries are kept as plain
			// strings without checks.
			if (json.has("TablesToExclude")) {
				List<String> TablesToExcludeLoaded = new ArrayList<>();
				for (JsonElement TablesToExcludeElement : json.getAsJsonArray("TablesToExclude")) {
					TablesToExcludeLoaded.add(TablesToExcludeElement.getAsString());
				}
				data.TablesToExclude = TablesToExcludeLoaded;
			}
			if (json.has("TablesToAdd")) {
				List<String> TablesToAddLoaded = new ArrayList<>();
				for (JsonElement TablesToAddElement : json.getAsJsonArray("TablesToAdd")) {
					TablesToAddLoaded.add(TablesToAddElement.getAsString());
				}
				data.TablesToAdd = TablesToAddLoaded;
			}
			// Server-side fields are read last; the item strings are taken as they are, with no
			// trimming or validation.
			if (json.has("ServerSideOnly")) data.ServerSideOnly = json.get("ServerSideOnly").getAsBoolean();
			if (json.has("ServerSideCommonItem")) data.ServerSideCommonItem = json.get("ServerSideCommonItem").getAsString();
			if (json.has("ServerSideRareItem")) data.ServerSideRareItem = json.get("ServerSideRareItem").getAsString();
			if (json.has("ServerSideEpicItem")) data.ServerSideEpicItem = json.get("ServerSideEpicItem").getAsString();
			if (json.has("ServerSideLegendaryItem")) data.ServerSideLegendaryItem = json.get("ServerSideLegendaryItem").getAsString();
			// After reading, save rewrites the file so keys missing from it are added with their
			// current values and the layout is normalized.
			clampValues();
			save();
		} catch (IOException e) {
			// Read failures are only logged, and fields assigned before the failure keep their new
			// values.
			System.err.println("Failed to load config " + fileName() + ": " + e.getMessage());
		}
	}
	
	// Accessors

	public boolean Debug() {
		// Getters return the live values in data, so changes made through the schema show up here
		// at once.
		return data.Debug;
	}

	/**
	 * Setters assign directly, with no clamping and no save; the value reaches disk only on the
	 * next save call.
	 */
	public void Debug(boolean v) {
		data.Debug = v;
	}
	public int Version() {
		return data.Version;
	}

	public void Version(int v) {
		data.Version = v;
	}
	/**
	 * Returns the enum held in data; save writes it by its constant name.
	 */
	public AdventureBagLootOptionTypes DefaultOptions() {
		return data.DefaultOptions;
	}

	public void DefaultOptions(AdventureBagLootOptionTypes v) {
		data.DefaultOptions = v;
	}
	/**
	 * The group object is returned by reference, so callers change its fields directly; no setter
	 * exists, so the group objects are never replaced.
	 */
	public AdventureLootModConfig.DropTypeConfig chestDrops() {
		return data.chestDrops;
	}
	public AdventureLootModConfig.DropTypeConfig entityDrops() {
		return data.entityDrops;
	}
	public AdventureLootModConfig.DropTypeConfig otherDrops() {
		return data.otherDrops;
	}
	/**
	 * Returns the live list; a later load puts a new list in data, so a reference taken before
	 * that no longer matches what is saved.
	 */
	public List<String> CommonLoot() {
		return data.CommonLoot;
	}

	/**
	 * The list is stored as given; the next load copies it into a new ArrayList before reading the
	 * file.
	 */
	public void CommonLoot(List<String> v) {
		data.CommonLoot = v;
	}
	public List<String> RareLoot() {
		return data.RareLoot;
	}

	public void RareLoot(List<String> v) {
		data.RareLoot = v;
	}
	public List<String> EpicLoot() {
		return data.EpicLoot;
	}

	public void EpicLoot(List<String> v) {
		data.EpicLoot = v;
	}
	public List<String> LegendaryLoot() {
		return data.LegendaryLoot;
	}

	public void LegendaryLoot(List<String> v) {
		data.LegendaryLoot = v;
	}
	/**
	 * Loot-table lists behave like the bag lists: live references that load replaces and save
	 * writes out in order.
	 */
	public List<String> TablesToExclude() {
		return data.TablesToExclude;
	}

	public void TablesToExclude(List<String> v) {
		data.TablesToExclude = v;
	}
	public List<String> TablesToAdd() {
		return data.TablesToAdd;
	}

	public void TablesToAdd(List<String> v) {
		data.TablesToAdd = v;
	}
	/**
	 * The schema marks this value RestartType.GAME, so changing it at runtime is not expected to
	 * take effect until the game restarts.
	 */
	public boolean ServerSideOnly() {
		return data.ServerSideOnly;
	}

	public void ServerSideOnly(boolean v) {
		data.ServerSideOnly = v;
	}
	/**
	 * The item strings returned here are exactly what the file or a setter supplied, with no
	 * checks applied.
	 */
	public String ServerSideCommonItem() {
		return data.ServerSideCommonItem;
	}

	public void ServerSideCommonItem(String v) {
		data.ServerSideCommonItem = v;
	}
	public String ServerSideRareItem() {
		return data.ServerSideRareItem;
	}

	public void ServerSideRareItem(String v) {
		data.ServerSideRareItem = v;
	}
	public String ServerSideEpicItem() {
		return data.ServerSideEpicItem;
	}

	public void ServerSideEpicItem(String v) {
		data.ServerSideEpicItem = v;
	}
	public String ServerSideLegendaryItem() {
		return data.ServerSideLegendaryItem;
	}

	public void ServerSideLegendaryItem(String v) {
		data.ServerSideLegendaryItem = v;
	}
}
