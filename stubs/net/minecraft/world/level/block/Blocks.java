// Stand-in for the game's block registry.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block DIRT = new Block(true);
}
