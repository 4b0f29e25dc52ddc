// Stand-in for Minecraft 26.1's Item: an id, a max stack size, and a use that passes by default.
package net.minecraft.world.item;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final ResourceKey<Item> key;
    private final int maxStackSize;

    public Item(Properties properties) {
        this.key = properties.id;
        this.maxStackSize = properties.maxStackSize;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public String getDescriptionId() {
        return "item." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    /** The English name from assets/<namespace>/lang/en_us.json on the class path, else the description id. */
    public String getName() {
        // Reads only en_us and caches each namespace's file for the run, while Minecraft returns a
        // translatable component.
        JsonObject lang = LANGUAGES.computeIfAbsent(key.identifier().getNamespace(), namespace -> {
            InputStream in = Item.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
            return in == null ? new JsonObject() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        });
        return lang.has(getDescriptionId()) ? lang.get(getDescriptionId()).getAsString() : getDescriptionId();
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return key.identifier().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        /**
         * Stored but never read here, while in Minecraft it keeps the dropped item from burning.
         */
        private boolean fireResistant;

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
