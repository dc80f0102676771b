// Stand-in for the game's heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        // The top block that blocks motion, fluids not counted.
        OCEAN_FLOOR_WG
    }
}
