// Stand-in for the game's structure start: a structure placed within a bounding box.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    private final Structure structure;
    private final BoundingBox box;

    public StructureStart(Structure structure, BoundingBox box) {
        this.structure = structure;
        this.box = box;
    }

    public Structure getStructure() {
        return structure;
    }

    // A start without a box has no pieces placed.
    public boolean isValid() {
        return box != null;
    }

    public BoundingBox getBoundingBox() {
        return box;
    }
}
