/*
 * Checks the config file across server starts. Defaults are written when no file exists, user
 * edits survive and are loaded, a file that fails to parse is left untouched without stopping the
 * start, and blacklist patterns match a whole namespace or a full id. The file sits at the shared
 * TestGame.CONFIG path and the manager's settings are read through static getters, so each test
 * writes or deletes the file first.
 */
package net.mcreator.structuregenerationimprover;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StructureConfigManagerTest {
    @TempDir
    Path world;

    private MinecraftServer server() {
        StructureTemplateManager templates = new StructureTemplateManager();
        // Two one-block templates, whose ids the file's template list is checked against.
        templates.add(ResourceLocation.parse("example:tower"), new StructureTemplate(1, 1, 1));
        templates.add(ResourceLocation.parse("minecraft:igloo"), new StructureTemplate(1, 1, 1));
        return new MinecraftServer(world, templates);
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
    }

    @Test
    void firstStartWritesDefaultsAndTemplateList() throws Exception {
        // With no file, the start must write every default.
        Files.deleteIfExists(TestGame.CONFIG);
        TestGame.start(server());

        JsonObject root = file();
        assertEquals("[\"minecraft.*\"]", root.get("Structure blacklist").toString());
        assertEquals("[\"minecraft.*\"]", root.get("Foundation blacklist").toString());
        assertEquals(0, root.get("Min structure height").getAsInt());
        assertEquals(512, root.get("Max structure height").getAsInt());
        assertEquals("{}", root.get("Shell settings").toString());
        // The list is rebuilt from the server's templates at each start.
        assertEquals("[\"example:tower\",\"minecraft:igloo\"]", root.get("Template file list").toString());
    }

    @Test
    void userEditsSurviveTheNextStartAndAreLoaded() throws Exception {
        // Each key gets a non-default value. The template list is stale, so the start must replace
        // it, and exponentialSpeed is left out so it takes its default.
        TestGame.writeConfig("""
                {"Min structure height": 10, "Max structure height": 300,
                 "Shell settings": {"example:tower": {"radius": 3, "verticalOffset": 2.5}},
                 "Structure blacklist": ["example:hut"], "Foundation blacklist": [],
                 "Template file list": ["old:gone"]}""");
        TestGame.start(server());

        JsonObject root = file();
        assertEquals(300, root.get("Max structure height").getAsInt());
        assertEquals("[\"example:hut\"]", root.get("Structure blacklist").toString());
        // "old:gone" is dropped because the list comes from the templates, not from the file.
        assertEquals("[\"example:tower\",\"minecraft:igloo\"]", root.get("Template file list").toString());
        assertEquals(10, StructureConfigManager.getMinStructureHeight());
        assertEquals(300, StructureConfigManager.getMaxStructureHeight());
        StructureConfigManager.ShellSettings s = StructureConfigManager.getShellSettings(ResourceLocation.parse("example:tower"));
        assertEquals(3, s.radius);
        assertEquals(2.5, s.verticalOffset);
        // exponentialSpeed was not in the file, so it takes its default, 1.0.
        assertEquals(1.0, s.exponentialSpeed);
    }

    @Test
    void malformedFileIsLeftAsItIsAndTheServerStarts() throws Exception {
        // The JSON breaks off inside an object, so it cannot be parsed.
        String broken = "{\"Shell settings\": {\"example:tower\": {\"radius\": 4";
        TestGame.writeConfig(broken);
        assertDoesNotThrow(() -> TestGame.start(server()));
        // The start must not overwrite the file with defaults, or the user's text would be lost.
        assertEquals(broken, Files.readString(TestGame.CONFIG));
        // Nothing is loaded from the broken file: tower gets no shell, although the text gives it
        // radius 4.
        assertFalse(StructureConfigManager.hasShell(ResourceLocation.parse("example:tower")));
    }

    @Test
    void blacklistMatchesStarNamespaceAndFullId() throws Exception {
        // "mod.*" covers a whole namespace, "other:castle" a single id, and "*" everything.
        TestGame.writeConfig("""
                {"Structure blacklist": ["mod.*", "other:castle"],
                 "Foundation blacklist": ["*"]}""");
        StructureConfigManager.loadConfig();

        assertTrue(StructureConfigManager.isStructureBlacklisted(ResourceLocation.parse("mod:anything")));
        assertTrue(StructureConfigManager.isStructureBlacklisted(ResourceLocation.parse("other:castle")));
        assertFalse(StructureConfigManager.isStructureBlacklisted(ResourceLocation.parse("other:house")));
        // mod.* matches the namespace mod exactly, not every namespace that starts with it.
        assertFalse(StructureConfigManager.isStructureBlacklisted(ResourceLocation.parse("modded:house")));
        assertTrue(StructureConfigManager.isFoundationBlacklisted(ResourceLocation.parse("other:house")));
    }
}
