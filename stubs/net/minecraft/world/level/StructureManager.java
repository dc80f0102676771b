// Stand-in for the game's structure manager: the structure starts recorded for each chunk.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Returns only the starts given to addStart for that exact chunk, unlike the game, which reads the
 * chunk's structure references.
 */
public class StructureManager {
    private final Map<ChunkPos, List<StructureStart>> starts = new HashMap<>();

    public void addStart(ChunkPos chunk, StructureStart start) {
        starts.computeIfAbsent(chunk, k -> new ArrayList<>()).add(start);
    }

    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> predicate) {
        return starts.getOrDefault(chunk, List.of()).stream()
                .filter(start -> predicate.test(start.getStructure())).toList();
    }
}
