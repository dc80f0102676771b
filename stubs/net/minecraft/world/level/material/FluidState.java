// Stand-in for the game's fluid state: the stand-in has no fluids, so only the empty one exists.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
