/*
 * Builds stone slopes in a chunk around the structures whose starts the structure manager reports
 * for that chunk, so a structure's top blends into nearby terrain. For each start,
 * applyStructureEdgeBlend finds every column in the chunk that lies 1 to BLEND_RADIUS blocks
 * outside the footprint, measured with distanceToBox2D. It compares the terrain height there with
 * the box's top Y, then passes the lower and higher of the two to createSlopeFill. createSlopeFill
 * computes a target height and places stone from the lower height up to that target. One mutable
 * position is reused by every block read and write in a call.
 */
package net.mcreator.structuregenerationimprover;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Structure edge blending:
 * - Columns within BLEND_RADIUS blocks outside a structure's footprint are filled with stone
 *   to form a slope between the structure top and the surrounding terrain.
 * - The slope height falls off with the square of the distance from the footprint.
 * - Each filled column is limited to MAX_FILL_DEPTH blocks.
 */
public class StructureEdgeBlendUtil {

    /**
     * Not read anywhere in this class; the chunk test uses BLEND_RADIUS instead.
     */
    private static final int CHECK_RADIUS_CHUNKS = 2;

    // Horizontal distance (in blocks) outside the footprint that gets blended.
    private static final int BLEND_RADIUS = 10;

    // Max downward fill depth below the slope target height.
    private static final int MAX_FILL_DEPTH = 40;

    public static void applyStructureEdgeBlend(WorldGenRegion region, StructureManager structureManager, ChunkAccess chunk) {
        // Missing inputs end the call silently with no blocks changed.
        if (region == null || structureManager == null || chunk == null) return;

        ChunkPos cp = chunk.getPos();
        int chunkMinX = cp.getMinBlockX();
        int chunkMinZ = cp.getMinBlockZ();
        int chunkMaxX = chunkMinX + 15;
        int chunkMaxZ = chunkMinZ + 15;

        int minBuildY = chunk.getMinBuildHeight();
        // Both build limits are inclusive, so every clamp below keeps Y on a valid block.
        int maxBuildY = chunk.getMaxBuildHeight() - 1;

        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();

        // The predicate accepts every structure, so each start returned for this chunk position is
        // considered.
        for (StructureStart start : structureManager.startsForStructure(cp, s -> true)) {
            if (start == null || !start.isValid()) continue;

            BoundingBox box = start.getBoundingBox();
            if (box == null) continue;

            // This cheap rectangle test skips the 256 per-column distance checks when the expanded
            // footprint cannot reach this chunk.
            if (!isChunkNearBox(chunkMinX, chunkMaxX, chunkMinZ, chunkMaxZ, box, BLEND_RADIUS)) continue;

            for (int x = chunkMinX; x <= chunkMaxX; x++) {
                for (int z = chunkMinZ; z <= chunkMaxZ; z++) {

                    int dist = distanceToBox2D(x, z, box);
                    // Zero means the column is inside the footprint, so it is left as the
                    // structure made it.
                    if (dist <= 0 || dist > BLEND_RADIUS) continue;

                    // Use the world terrain surface as the outer ring source.
                    int terrainY = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                    // The heightmap value minus one is clamped into the build range so a surface
                    // at a build limit still yields a valid Y.
                    if (terrainY < minBuildY) terrainY = minBuildY;
                    if (terrainY > maxBuildY) terrainY = maxBuildY;

                    int structureTop = box.maxY();
                    if (structureTop < minBuildY) structureTop = minBuildY;
                    if (structureTop > maxBuildY) structureTop = maxBuildY;

                    // A gap of one block or less is treated as already level, and no fill happens.
                    if (structureTop > terrainY + 1) {
                        createSlopeFill(chunk, x, z, terrainY, structureTop, dist, minBuildY, maxBuildY, mpos);
                    } else if (structureTop < terrainY - 1) {
                        // When the structure sits below the terrain, fill grows upward from the
                        // structure top toward the terrain instead.
                        createSlopeFill(chunk, x, z, structureTop, terrainY, dist, minBuildY, maxBuildY, mpos);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the chunk's block rectangle overlaps the box grown by extraBlocks on each
     * horizontal side; edges that touch count as overlapping.
     */
    private static boolean isChunkNearBox(int chunkMinX, int chunkMaxX, int chunkMinZ, int chunkMaxZ, BoundingBox box, int extraBlocks) {
        int expandedMinX = box.minX() - extraBlocks;
        int expandedMaxX = box.maxX() + extraBlocks;
        int expandedMinZ = box.minZ() - extraBlocks;
        int expandedMaxZ = box.maxZ() + extraBlocks;

        if (chunkMaxX < expandedMinX) return false;
        if (chunkMinX > expandedMaxX) return false;
        if (chunkMaxZ < expandedMinZ) return false;
        if (chunkMinZ > expandedMaxZ) return false;
        return true;
    }

    private static int clamp(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    /**
     * Uses chessboard distance. A column 2 blocks west and 5 blocks north of the box gives 5, and
     * a column inside the box gives 0.
     */
    private static int distanceToBox2D(int x, int z, BoundingBox box) {
        int dx = 0;
        if (x < box.minX()) dx = box.minX() - x;
        else if (x > box.maxX()) dx = x - box.maxX();

        int dz = 0;
        if (z < box.minZ()) dz = box.minZ() - z;
        else if (z > box.maxZ()) dz = z - box.maxZ();

        return Math.max(dx, dz);
    }

    /**
     * Scans down from the top of the box, limited to the given Y range, and returns the first
     * solid Y. It returns Integer.MIN_VALUE outside the footprint or when no solid block is found.
     */
    private static int findStructureSurface(ChunkAccess chunk, BoundingBox box, int x, int z, int minY, int maxY, BlockPos.MutableBlockPos mpos) {
        if (x < box.minX() || x > box.maxX() || z < box.minZ() || z > box.maxZ()) return Integer.MIN_VALUE;
        int yTop = Math.min(box.maxY(), maxY);
        int yBot = Math.max(box.minY(), minY);
        for (int y = yTop; y >= yBot; y--) {
            mpos.set(x, y, z);
            BlockState state = chunk.getBlockState(mpos);
            if (state.isSolid()) return y;
        }
        return Integer.MIN_VALUE;
    }

    private static void createSlopeFill(ChunkAccess chunk, int x, int z, int lowY, int highY, int dist, int minBuildY, int maxBuildY, BlockPos.MutableBlockPos mpos) {
        int diff = Math.abs(highY - lowY);
        if (diff < 2) return;

        // At dist 10, t is 0 and the method returns, so the outermost ring is never filled.
        double t = 1.0 - ((double) dist / BLEND_RADIUS);
        if (t <= 0) return;
        t *= t; // Square the blend so the slope falls off faster with distance.

        // For example, dist 3 gives t = 0.7, which squares to 0.49. With diff 20, the result is
        // lowY + 9, because 9.8 is truncated.
        int targetY = lowY + (int) (diff * t);
        if (targetY < minBuildY) targetY = minBuildY;
        if (targetY > maxBuildY) targetY = maxBuildY;

        int fillFrom = Math.min(lowY, targetY);
        int fillTo = Math.max(lowY, targetY);

        // The cap keeps the top part of the span, at most 41 blocks including both ends.
        if (fillTo - fillFrom > MAX_FILL_DEPTH) fillFrom = fillTo - MAX_FILL_DEPTH;

        for (int y = fillFrom; y <= fillTo; y++) {
            if (y < minBuildY || y > maxBuildY) continue;
            mpos.set(x, y, z);
            BlockState existing = chunk.getBlockState(mpos);
            // Solid blocks are never overwritten. Air, anything holding fluid, and replaceable
            // blocks are turned into stone.
            if (existing.isSolid() || !isFillable(existing)) continue;
            chunk.setBlockState(mpos, Blocks.STONE.defaultBlockState(), false);
        }
    }

    private static boolean isFillable(BlockState s) {
        if (s.isAir()) return true;
        if (!s.getFluidState().isEmpty()) return true;
        return s.canBeReplaced();
    }
}
