/*
 * Checks that a server start writes the generated datapack under world/datapacks/sgi_generated
 * from the shell settings, and rebuilds it only when the config changes. Each start goes through
 * TestGame.start. RESTART_REQUIRED reports whether a start wrote the pack, so it is cleared before
 * the starts whose effect is checked.
 */
package net.mcreator.structuregenerationimprover;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGIPackManagerTest {
    @TempDir
    Path world;

    /**
     * Two shells: wide with the given radius, and flat with radius 0, which gets no file.
     */
    private static String shells(int wideRadius) {
        return "{\"Shell settings\": {\"example:wide\": {\"radius\": " + wideRadius + "},"
                + " \"example:flat\": {\"radius\": 0}}}";
    }

    /**
     * NbtIo here writes the tag's text form gzipped, so the text up to the first ']' is the size
     * entry, such as {size:[18, 6, 16].
     */
    private static String sizeOf(Path nbt) throws Exception {
        try (InputStream in = new GZIPInputStream(Files.newInputStream(nbt))) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.substring(0, text.indexOf(']') + 1);
        }
    }

    @Test
    void serverStartBuildsThePackOnceAndRebuildsOnChange() throws Exception {
        StructureTemplateManager templates = new StructureTemplateManager();
        templates.add(ResourceLocation.parse("example:wide"), new StructureTemplate(10, 6, 8).block(0, 0, 0, "minecraft:stone"));
        templates.add(ResourceLocation.parse("example:flat"), new StructureTemplate(10, 6, 8).block(0, 0, 0, "minecraft:stone"));
        MinecraftServer server = new MinecraftServer(world, templates);
        Path pack = world.resolve("datapacks/sgi_generated");
        Path wide = pack.resolve("data/example/structures/wide.nbt");

        TestGame.writeConfig(shells(4));
        SGISessionFlags.RESTART_REQUIRED = false;
        TestGame.start(server);
        assertTrue(Files.exists(pack.resolve("pack.mcmeta")));
        assertTrue(Files.exists(pack.resolve(".config_hash")));
        // Radius 4 widens x and z by twice the radius, 10 + 8 = 18 and 8 + 8 = 16, while the
        // height stays 6.
        assertEquals("{size:[18, 6, 16]", sizeOf(wide));
        assertFalse(Files.exists(pack.resolve("data/example/structures/flat.nbt")));
        assertTrue(SGISessionFlags.RESTART_REQUIRED);

        SGISessionFlags.RESTART_REQUIRED = false;
        // The file is deleted and the config is left unchanged, so the stored hash makes the start
        // skip the rebuild: the file stays missing and no restart is flagged.
        Files.delete(wide);
        TestGame.start(server);
        assertFalse(Files.exists(wide), "rebuilt with the same config");
        assertFalse(SGISessionFlags.RESTART_REQUIRED);

        TestGame.writeConfig(shells(5));
        TestGame.start(server);
        // Radius 5 gives 10 + 10 = 20 and 8 + 10 = 18.
        assertEquals("{size:[20, 6, 18]", sizeOf(wide));
        assertTrue(SGISessionFlags.RESTART_REQUIRED);
    }
}
