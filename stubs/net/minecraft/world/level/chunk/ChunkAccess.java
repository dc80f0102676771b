// Stand-in for the game's chunk: the block states set in its 16x16 columns, air elsewhere.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final BlockState[][][] states;

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.states = new BlockState[16][height][16];
    }

    public ChunkPos getPos() {
        return pos;
    }

    public int getMinBuildHeight() {
        return minY;
    }

    public int getMaxBuildHeight() {
        return minY + states[0].length;
    }

    // The y above the top solid block of the column, or the bottom when it has none.
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Type ignored here.
        for (int y = getMaxBuildHeight() - 1; y >= minY; y--) {
            if (getBlockState(x, y, z).isSolid())
                return y + 1;
        }
        return minY;
    }

    public BlockState getBlockState(BlockPos p) {
        return getBlockState(p.getX(), p.getY(), p.getZ());
    }

    private BlockState getBlockState(int x, int y, int z) {
        // A y outside build height throws here; the game gives air.
        BlockState state = states[x & 15][y - minY][z & 15];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState setBlockState(BlockPos p, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(p);
        states[p.getX() & 15][p.getY() - minY][p.getZ() & 15] = state;
        return old;
    }
}
