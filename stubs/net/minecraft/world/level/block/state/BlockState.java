// Stand-in for the game's block state: air or a solid block; no fluids.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final boolean solid;

    public BlockState(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return !solid;
    }

    public boolean canBeReplaced() {
        return !solid;
    }

    public FluidState getFluidState() {
        // Always empty, unlike water in-game.
        return FluidState.EMPTY;
    }
}
