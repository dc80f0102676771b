/*
 * Checks the fill around a structure's footprint in one chunk. Terrain rises only outside the
 * footprint and within ten blocks of it, falls off with distance, and goes around solid blocks
 * instead of replacing them. A null argument makes the call change nothing. Each test gets a new
 * chunk of dirt up to y 63, so 63 is the top of any untouched column.
 */
package net.mcreator.structuregenerationimprover;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StructureEdgeBlendUtilTest {
    /**
     * Default states are compared by identity below.
     */
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
    private static final ChunkPos CHUNK = new ChunkPos(0, 0);

    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private final StructureManager structures = new StructureManager();
    private ChunkAccess chunk;

    // Dirt terrain up to y 63 and a tall structure in the chunk's corner, x and z 0..3.
    @BeforeEach
    void scene() {
        chunk = new ChunkAccess(CHUNK, 0, 256);
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 64; y++)
                    chunk.setBlockState(pos.set(x, y, z), DIRT, false);
        // The box covers x 0..3, y 64..200 and z 0..3, and is stored under this same chunk.
        structures.addStart(CHUNK, new StructureStart(new Structure(), new BoundingBox(0, 64, 0, 3, 200, 3)));
    }

    /**
     * Scans all 256 layers, so stone placed anywhere in the chunk counts.
     */
    private int stoneCount() {
        int n = 0;
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 256; y++)
                    if (chunk.getBlockState(pos.set(x, y, z)) == STONE)
                        n++;
        return n;
    }

    @Test
    void fillsASlopeOnlyOutsideTheFootprintAndWithinTenBlocks() {
        // A lone dirt block in the air beside the structure, checked afterwards to show the fill
        // did not replace it.
        chunk.setBlockState(pos.set(5, 130, 5), DIRT, false);
        StructureEdgeBlendUtil.applyStructureEdgeBlend(new WorldGenRegion(), structures, chunk);

        assertTrue(stoneCount() > 0);
        assertSame(DIRT, chunk.getBlockState(pos.set(5, 130, 5)), "a solid block was replaced");
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                // The heightmap type is passed as null. Column (5, 5) reads 130 from the lone dirt
                // block, so its check passes whatever the fill does there.
                int top = chunk.getHeight(null, x, z) - 1;
                // Chebyshev distance from the footprint's x and z 0..3: (5, 2) gives 2, (8, 4)
                // gives 5 and (14, 14) gives 11.
                int dist = Math.max(Math.max(x - 3, 0), Math.max(z - 3, 0));
                // Inside the footprint and beyond ten blocks the top stays at 63. At 9 and 10
                // blocks nothing is asserted, so the fill may or may not reach those columns.
                if (dist == 0 || dist > 10)
                    assertEquals(63, top, "filled at " + x + "," + z);
                else if (dist < 9)
                    assertTrue(top > 63, "no slope at " + x + "," + z);
            }
        // Distance 1 against distance 5 along z 4: the nearer column must stand higher.
        assertTrue(chunk.getHeight(null, 4, 4) > chunk.getHeight(null, 8, 4), "slope does not fall away");
    }

    @Test
    void nullArgumentsChangeNothing() {
        // One null at a time, all on the same chunk, which must end with no stone.
        StructureEdgeBlendUtil.applyStructureEdgeBlend(null, structures, chunk);
        StructureEdgeBlendUtil.applyStructureEdgeBlend(new WorldGenRegion(), null, chunk);
        StructureEdgeBlendUtil.applyStructureEdgeBlend(new WorldGenRegion(), structures, null);
        assertEquals(0, stoneCount());
    }
}
