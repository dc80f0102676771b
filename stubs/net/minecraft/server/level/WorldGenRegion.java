// Stand-in for the game's world generation region (a type only).
package net.minecraft.server.level;

public class WorldGenRegion {
}
