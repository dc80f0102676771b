// Stand-in for the game's structure template manager: the templates it was given, by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Lists only templates given to add, in insertion order, unlike the game, which also finds them in
 * resources and on disk.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new LinkedHashMap<>();

    public void add(ResourceLocation id, StructureTemplate template) {
        templates.put(id, template);
    }

    public Stream<ResourceLocation> listTemplates() {
        return templates.keySet().stream();
    }

    // listTemplates
    public Stream<ResourceLocation> m_230355_() {
        return listTemplates();
    }

    // getOrCreate
    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, k -> new StructureTemplate(0, 0, 0));
    }
}
