// Stand-in for the game's named folders of a world.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    // The world's datapacks folder.
    public static final LevelResource f_78180_ = new LevelResource("datapacks");
}
