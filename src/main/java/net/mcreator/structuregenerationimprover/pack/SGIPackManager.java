/*
 * Builds a datapack in the world folder holding shell-expanded copies of each structure template
 * with a positive configured radius. generateOrUpdate hashes the current shell settings and
 * compares the digest with one stored in the pack. Only when they differ, or none is stored, does
 * it wipe and rebuild the pack and then store the new digest. Each template is saved to a tag,
 * passed to StructureShellUtil.applyEllipsoidShellNBT, and written as an NBT file. The method
 * returns true only when a rebuild completed.
 */
package net.mcreator.structuregenerationimprover.pack;

import com.google.common.hash.Hashing;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.mcreator.structuregenerationimprover.StructureShellUtil;
import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class SGIPackManager {

    private static final String PACK_NAME = "sgi_generated";

    public static boolean generateOrUpdate(MinecraftServer server) {
        try {
            System.out.println("========== SGI DEBUG START ==========");

            Path worldDatapackDir = server.m_129843_(LevelResource.f_78180_).resolve(PACK_NAME);

            // The digest covers only each id and its three setting values, so a changed template
            // with unchanged settings does not trigger a rebuild.
            String currentHash = computeConfigHash();
            Path hashFile = worldDatapackDir.resolve(".config_hash");
            if (Files.exists(hashFile)) {
                String oldHash = Files.readString(hashFile);
                if (oldHash.equals(currentHash)) {
                    System.out.println("SGI: Hash identical, skipping rebuild.");
                    return false;
                }
            }

            rebuildPack(server, worldDatapackDir);
            // Written only after the rebuild returns, so a rebuild that throws stores no new
            // digest and the next call rebuilds again.
            Files.writeString(hashFile, currentHash);

            System.out.println("SGI: Pack rebuilt successfully.");
            System.out.println("========== SGI DEBUG END ==========");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String computeConfigHash() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<ResourceLocation, StructureConfigManager.ShellSettings> entry :
                StructureConfigManager.getAllShellSettings().entrySet()) {

            ResourceLocation id = entry.getKey();
            StructureConfigManager.ShellSettings s = entry.getValue();

            // Each entry adds "id=radius,verticalOffset,exponentialSpeed;" in the map's iteration
            // order, so a change in that order also changes the digest.
            builder.append(id.toString()).append("=")
                    .append(s.radius).append(",")
                    .append(s.verticalOffset).append(",")
                    .append(s.exponentialSpeed).append(";");
        }

        return Hashing.sha256()
                .hashString(builder.toString(), StandardCharsets.UTF_8)
                .toString();
    }

    private static void rebuildPack(MinecraftServer server, Path packDir) throws Exception {

        // The whole folder, including the stored digest, is removed so templates whose radius was
        // dropped leave no stale files.
        if (Files.exists(packDir)) {
            deleteDirectory(packDir);
        }

        Files.createDirectories(packDir);
        writePackMcmeta(packDir);

        StructureTemplateManager manager = server.m_236738_();

        manager.m_230355_().forEach(id -> {
            StructureConfigManager.ShellSettings settings = StructureConfigManager.getShellSettings(id);

            // Same filter as applyEllipsoidShellNBT's early returns, checked here so unconfigured
            // templates are neither loaded nor written.
            if (settings == null || settings.radius <= 0)
                return;

            // Exceptions are caught per template, so a failing template is printed and skipped
            // while the rest are still written.
            try {
                System.out.println("SGI: Processing template: " + id);

                StructureTemplate template = manager.m_230359_(id);
                if (template == null)
                    return;

                CompoundTag tag = new CompoundTag();
                template.m_74618_(tag);

                logSize("SGI: BEFORE size for " + id, tag);

                StructureShellUtil.applyEllipsoidShellNBT(tag, id);

                logSize("SGI: AFTER size for " + id, tag);

                writeNBT(packDir, id, tag);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void logSize(String prefix, CompoundTag tag) {
        // Prints nothing unless size is present as a list with at least three entries.
        if (tag.m_128425_("size", 9)) {
            ListTag list = tag.m_128437_("size", 3);
            if (list.size() >= 3) {
                System.out.println(prefix + " = "
                        + list.m_128763_(0) + "x"
                        + list.m_128763_(1) + "x"
                        + list.m_128763_(2));
            }
        }
    }

    private static void writeNBT(Path packDir, ResourceLocation id, CompoundTag tag) throws Exception {
        Path structurePath = packDir
                .resolve("data")
                .resolve(id.m_135827_())
                .resolve("structures")
                .resolve(id.m_135815_() + ".nbt");

        // Parent folders are created first because the id's parts can place the file several
        // levels deep.
        Files.createDirectories(structurePath.getParent());

        try (OutputStream os = Files.newOutputStream(structurePath)) {
            NbtIo.m_128947_(tag, os);
        }

        System.out.println("SGI: Written file -> " + structurePath);
    }

    private static void writePackMcmeta(Path packDir) throws Exception {
        String mcmeta = """
                {
                  "pack": {
                    "pack_format": 15,
                    "description": "Structure Generation Improver - Generated"
                  }
                }
                """;

        // Written before any template, so the folder is a complete pack even if every template is
        // skipped.
        Files.writeString(packDir.resolve("pack.mcmeta"), mcmeta);
    }

    private static void deleteDirectory(Path path) throws Exception {
        // Reverse order puts each file and subfolder before the folder that holds it, so each
        // folder is already empty when deleted. Failed deletes are silently ignored.
        Files.walk(path)
                .sorted((a, b) -> b.compareTo(a))
                .forEach(p -> {
                    try {
                        Files.delete(p);
                    } catch (Exception ignored) {}
                });
    }
}
