/*
 * Starts the mod with a version-2 config file holding an unknown key, missing keys and
 * out-of-range chances. It then checks both the file the mod writes back at start and the live
 * config values read from it.
 */
package net.valnoren.adventureloot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A start with an edited config file. */
class ConfigFileTest {
    @BeforeAll
    static void start() throws IOException {
        // CommonChance 5 is above the 1.0 maximum and RareChance -1 is below the 0.00001 minimum.
        // "Bogus" is not a config key, and EpicChance, Enabled and the whole entityDrops group are
        // missing, so they take their defaults.
        Game.start("""
                {"Version": 2, "DefaultOptions": "Disabled", "Bogus": 3, "chestDrops": {"CommonChance": 5, "RareChance": -1}}
                """);
    }

    @Test
    void theFileIsReadWithDefaultsForMissingKeysClampedAndRewrittenWithoutUnknownKeys() throws IOException {
        JsonObject saved = Game.savedConfig();
        assertFalse(saved.has("Bogus"));
        assertEquals("Disabled", saved.get("DefaultOptions").getAsString());
        JsonObject chest = saved.getAsJsonObject("chestDrops");
        assertEquals(1.0, chest.get("CommonChance").getAsDouble());
        assertEquals(0.00001, chest.get("RareChance").getAsDouble());
        assertEquals(0.15, chest.get("EpicChance").getAsDouble());
        assertTrue(chest.get("Enabled").getAsBoolean());
        assertEquals(0.3, saved.getAsJsonObject("entityDrops").get("CommonChance").getAsDouble());
        assertEquals("minecraft:white_dye", saved.get("ServerSideCommonItem").getAsString());
        assertEquals(1.0, AdventureLootMod.Config.chestDrops().CommonChance);
        assertEquals(0.00001, AdventureLootMod.Config.chestDrops().RareChance);
    }
}
