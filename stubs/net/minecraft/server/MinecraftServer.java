// Stand-in for the game's server: a world folder and its structure template manager.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final StructureTemplateManager templates;

    public MinecraftServer(Path worldDir, StructureTemplateManager templates) {
        this.worldDir = worldDir;
        this.templates = templates;
    }

    public StructureTemplateManager getStructureManager() {
        return templates;
    }

    // getStructureManager
    public StructureTemplateManager m_236738_() {
        return templates;
    }

    // getWorldPath
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }
}
