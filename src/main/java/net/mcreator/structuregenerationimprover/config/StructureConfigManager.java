package net.mcreator.structuregenerationimprover.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
public class StructureConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_PATH =
            FMLPaths.CONFIGDIR.get().resolve("structure_generation_improver.json");

    // ---------------------------------------------------------
    // Structure height filter
    // ---------------------------------------------------------
    private static int MAX_STRUCTURE_HEIGHT = 512;
    private static int MIN_STRUCTURE_HEIGHT = 0;

    // ---------------------------------------------------------
    // Shell settings
    // ---------------------------------------------------------
    public static class ShellSettings {
        public int radius;
        public double verticalOffset;
        public double exponentialSpeed;

        public ShellSettings(int radius, double verticalOffset, double exponentialSpeed) {
            this.radius = radius;
            this.verticalOffset = verticalOffset;
            this.exponentialSpeed = exponentialSpeed;
        }
    }

    private static final Map<ResourceLocation, ShellSettings> SHELL_SETTINGS = new HashMap<>();

    // ---------------------------------------------------------
    // Structure blacklist
    // ---------------------------------------------------------
    private static final Set<String> STRUCTURE_BLACKLIST = new HashSet<>();

    // ---------------------------------------------------------
    // Foundation blacklist
    // ---------------------------------------------------------
    private static final Set<String> FOUNDATION_BLACKLIST = new HashSet<>();

    // ---------------------------------------------------------
    // Generate or update config file, then load it
    // ---------------------------------------------------------
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        generateOrUpdateConfig();
        loadConfig();
    }

    private static void generateOrUpdateConfig() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        JsonObject root = new JsonObject();

        // Existing values (if file exists)
        JsonObject shellObject = new JsonObject();
        JsonArray structureBlacklistArray = new JsonArray();
        JsonArray foundationBlacklistArray = new JsonArray();
        int maxStructureHeight = 512;
        int minStructureHeight = 0;

        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                JsonObject existing = GSON.fromJson(reader, JsonObject.class);
                if (existing != null) {
                    if (existing.has("Shell settings")) {
                        shellObject = existing.getAsJsonObject("Shell settings");
                    }

                    if (existing.has("Structure blacklist")) {
                        structureBlacklistArray = existing.getAsJsonArray("Structure blacklist");
                    }

                    if (existing.has("Foundation blacklist")) {
                        foundationBlacklistArray = existing.getAsJsonArray("Foundation blacklist");
                    }

                    if (existing.has("Max structure height"))
                        maxStructureHeight = existing.get("Max structure height").getAsInt();

                    if (existing.has("Min structure height"))
                        minStructureHeight = existing.get("Min structure height").getAsInt();
                }

            } catch (IOException | RuntimeException ignored) {
                return;
            }
        } else {
            // Initial defaults
            structureBlacklistArray.add("minecraft.*");
            foundationBlacklistArray.add("minecraft.*");
        }

        // comment height
        root.addProperty("comment_structure_height",
                "Allowed structure height range for processing.");

        root.addProperty("Min structure height", minStructureHeight);
        root.addProperty("Max structure height", maxStructureHeight);

        // shell comment
        root.addProperty("comment_shell",
                "Shell settings format: \"modid:structure_file\": { radius, verticalOffset, exponentialSpeed }");
        root.add("Shell settings", shellObject);

        // structure blacklist
        root.addProperty("comment_structure_blacklist",
                "Supports: full id, namespace.*, *, #namespace:tag");
        root.add("Structure blacklist", structureBlacklistArray);

        // foundation blacklist
        root.addProperty("comment_foundation_blacklist",
                "Supports: full id, namespace.*, *, #namespace:tag");
        root.add("Foundation blacklist", foundationBlacklistArray);

        // template list
        JsonArray templateList = new JsonArray();
        StructureTemplateManager templateManager = server.getStructureManager();
        try {
            templateManager.listTemplates()
                    .forEach(id -> templateList.add(id.toString()));
        } catch (Exception ignored) {}

        root.addProperty("comment_auto",
                "Below list contains real structure template files (.nbt). Do not edit.");
        root.add("Template file list", templateList);

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException ignored) {}
    }

    // ---------------------------------------------------------
    // Load config
    // ---------------------------------------------------------
    public static void loadConfig() {
        STRUCTURE_BLACKLIST.clear();
        FOUNDATION_BLACKLIST.clear();
        SHELL_SETTINGS.clear();

        if (!Files.exists(CONFIG_PATH)) return;

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) return;

            // Heights
            if (root.has("Max structure height"))
                MAX_STRUCTURE_HEIGHT = root.get("Max structure height").getAsInt();

            if (root.has("Min structure height"))
                MIN_STRUCTURE_HEIGHT = root.get("Min structure height").getAsInt();

            // Structure blacklist
            if (root.has("Structure blacklist")) {
                JsonArray array = root.getAsJsonArray("Structure blacklist");
                for (JsonElement e : array)
                    STRUCTURE_BLACKLIST.add(e.getAsString());
            }

            // Foundation blacklist
            if (root.has("Foundation blacklist")) {
                JsonArray array = root.getAsJsonArray("Foundation blacklist");
                for (JsonElement e : array)
                    FOUNDATION_BLACKLIST.add(e.getAsString());
            }

            // Shell settings
            if (root.has("Shell settings")) {
                JsonObject obj = root.getAsJsonObject("Shell settings");
                for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                    JsonObject s = entry.getValue().getAsJsonObject();

                    int radius = s.has("radius") ? s.get("radius").getAsInt() : 0;
                    double v = s.has("verticalOffset") ? s.get("verticalOffset").getAsDouble() : 0.0;
                    double e = s.has("exponentialSpeed") ? s.get("exponentialSpeed").getAsDouble() : 1.0;

                    SHELL_SETTINGS.put(
                            ResourceLocation.parse(entry.getKey()),
                            new ShellSettings(radius, v, e)
                    );
                }
            }

        } catch (IOException | RuntimeException ignored) {}
    }

    // ---------------------------------------------------------
    // Getter APIs
    // ---------------------------------------------------------

    public static int getMaxStructureHeight() { return MAX_STRUCTURE_HEIGHT; }
    public static int getMinStructureHeight() { return MIN_STRUCTURE_HEIGHT; }

    // Structure blacklist
    public static boolean isStructureBlacklisted(ResourceLocation id) {
        String full = id.toString();
        String namespace = id.getNamespace();

        for (String entry : STRUCTURE_BLACKLIST) {
            if (entry.equals("*")) return true;
            if (entry.endsWith(".*")) {
                String ns = entry.substring(0, entry.length() - 2);
                if (namespace.equals(ns)) return true;
            }
            if (entry.equals(full)) return true;
            // Tag entries (#namespace:tag) are not matched here
        }
        return false;
    }

    // Foundation blacklist
    public static boolean isFoundationBlacklisted(ResourceLocation id) {
        String full = id.toString();
        String namespace = id.getNamespace();

        for (String entry : FOUNDATION_BLACKLIST) {
            if (entry.equals("*")) return true;
            if (entry.endsWith(".*")) {
                String ns = entry.substring(0, entry.length() - 2);
                if (namespace.equals(ns)) return true;
            }
            if (entry.equals(full)) return true;
        }
        return false;
    }

    // Raw structure blacklist entries
    public static List<String> getStructureBlacklistRaw() {
        return new ArrayList<>(STRUCTURE_BLACKLIST);
    }

    // Shell getter APIs
    public static Map<ResourceLocation, ShellSettings> getAllShellSettings() {
        return Collections.unmodifiableMap(SHELL_SETTINGS);
    }

    public static boolean hasShell(ResourceLocation id) {
        return SHELL_SETTINGS.containsKey(id);
    }

    public static ShellSettings getShellSettings(ResourceLocation id) {
        return SHELL_SETTINGS.get(id);
    }
}
