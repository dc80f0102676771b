// Stand-in for the game's block: one state per block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(boolean solid) {
        defaultState = new BlockState(solid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
