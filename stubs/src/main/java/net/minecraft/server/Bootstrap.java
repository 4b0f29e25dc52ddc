// Stand-in for Minecraft 26.1's Bootstrap: fills the vanilla items and attributes, and the
// enchantments of the server's registries, from vanilla-content.txt before mods start.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class Bootstrap {
    private static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(Registries.ENCHANTMENT, null);
    private static boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (isBootstrapped)
            return;
        isBootstrapped = true;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Bootstrap.class.getResourceAsStream("/vanilla-content.txt"), StandardCharsets.UTF_8))) {
            for (String line : reader.lines().toList()) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].isEmpty() || parts[0].startsWith("#"))
                    continue;
                Identifier id = Identifier.withDefaultNamespace(parts[1]);
                switch (parts[0]) {
                    case "item" -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()
                            .setId(ResourceKey.create(Registries.ITEM, id)).stacksTo(Integer.parseInt(parts[2]))));
                    case "attribute" -> Registry.register(BuiltInRegistries.ATTRIBUTE, id, new Attribute());
                    case "enchantment" -> Registry.register(ENCHANTMENTS, id, new Enchantment());
                    default -> throw new IllegalStateException("Unknown vanilla content: " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the vanilla content", e);
        }
    }

    /** The registries a server loads from its data packs. */
    public static RegistryAccess serverRegistries() {
        // Unlike Minecraft, where enchantments load from data packs for each server, every call
        // here wraps the one enchantment registry filled at bootstrap, and no other registry.
        return new RegistryAccess(List.of(ENCHANTMENTS));
    }
}
