/*
 * Declares the mod's settings for an annotation-driven config library, whose wrapperName makes
 * AdventureLootConfig the type the main class reads and saves. Debug and Version are hidden from
 * the config screen. Three drop groups each hold an on/off switch and four rarity chances, and
 * four string lists hold the loot for each bag rarity. Two lists name game loot tables to skip or
 * to add. The server-side section names the vanilla items used as bags.
 */
package net.valnoren.adventureloot.config;

import java.util.ArrayList;
import java.util.List;

import net.valnoren.adventureloot.AdventureLootMod;
import net.valnoren.adventureloot.data.AdventureBagLootOptionTypes;
import net.valnoren.thighfigured.config.annotation.Config;
import net.valnoren.thighfigured.config.annotation.ConfigScreen;
import net.valnoren.thighfigured.config.annotation.Group;
import net.valnoren.thighfigured.config.annotation.Ranged;
import net.valnoren.thighfigured.config.annotation.Restart;
import net.valnoren.thighfigured.config.annotation.ScreenExcluded;
import net.valnoren.thighfigured.config.annotation.Section;

@ConfigScreen(modId = AdventureLootMod.ModId, accentColor = "#9834eb")
@Config(modId = AdventureLootMod.ModId, wrapperName = "AdventureLootConfig")
public class AdventureLootModConfig {
    @ScreenExcluded()
	public boolean Debug = false;
    @ScreenExcluded()
	public int Version = 2;
    public AdventureBagLootOptionTypes DefaultOptions = AdventureBagLootOptionTypes.Default;

    @Group()
	@Restart(gameRestart = false)
	public DropTypeConfig chestDrops = new DropTypeConfig(true, 0.8, 0.4, 0.15, 0.08);
    @Group()
    @Restart(gameRestart = false)
    public DropTypeConfig entityDrops = new DropTypeConfig(false, 0.3, 0.15, 0.08, 0.01);
    @Group()
    @Restart(gameRestart = false)
    public DropTypeConfig otherDrops = new DropTypeConfig(true, 0.8, 0.4, 0.15, 0.08);

    @Section("Bag Loot-tables")
	public List<String> CommonLoot = new ArrayList<>();
    public List<String> RareLoot = new ArrayList<>();
    public List<String> EpicLoot = new ArrayList<>();
    public List<String> LegendaryLoot = new ArrayList<>();

    @Section("Game Loot-tables")
    @Restart(gameRestart = false)
	public List<String> TablesToExclude = new ArrayList<>();
    @Restart(gameRestart = false)
    public List<String> TablesToAdd = new ArrayList<>();

    @Section("Server Side")
    @Restart(gameRestart = true)
	public boolean ServerSideOnly = false;
	/**
	 * These defaults match the dyes that CheckValidItems falls back to when a configured id is not
	 * a registered item.
	 */
	public String ServerSideCommonItem = "minecraft:white_dye";
	public String ServerSideRareItem = "minecraft:blue_dye";
	public String ServerSideEpicItem = "minecraft:red_dye";
	public String ServerSideLegendaryItem = "minecraft:purple_dye";

    public static class DropTypeConfig{
        public DropTypeConfig(boolean enabled, double common, double rare, double epic, double legendary) {
            Enabled = enabled;
            CommonChance = common;
            RareChance = rare;
            EpicChance = epic;
            LegendaryChance = legendary;
        }

        @Restart(gameRestart = false)
        public boolean Enabled;

        /**
         * The lower bound keeps every chance above zero, and 1 is the upper limit.
         */
        @Ranged(min = 0.00001, max = 1)
        @Restart(gameRestart = false)
        public double CommonChance;

        @Ranged(min = 0.00001, max = 1)
        @Restart(gameRestart = false)
        public double RareChance;

        @Ranged(min = 0.00001, max = 1)
        @Restart(gameRestart = false)
        public double EpicChance;

        @Ranged(min = 0.00001, max = 1)
        @Restart(gameRestart = false)
        public double LegendaryChance;
    }
}
