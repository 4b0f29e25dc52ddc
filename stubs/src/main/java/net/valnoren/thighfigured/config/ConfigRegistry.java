// Stand-in for ThighFigured's ConfigRegistry: keeps each registered config by its registry mod id.
package net.valnoren.thighfigured.config;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigRegistry {
    private static final Map<String, GeneratedConfig> CONFIGS = new LinkedHashMap<>();

    public static void register(GeneratedConfig config) {
        CONFIGS.put(config.registryModId(), config);
    }

    public static GeneratedConfig get(String modId) {
        return CONFIGS.get(modId);
    }
}
