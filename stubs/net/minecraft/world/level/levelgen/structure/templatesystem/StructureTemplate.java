// Stand-in for the game's structure template: a size, a palette of block names and the blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;

public class StructureTemplate {
    private final int[] size;
    private final List<String> palette = new ArrayList<>();
    // x, y, z and palette index of each block.
    private final List<int[]> blocks = new ArrayList<>();

    public StructureTemplate(int sx, int sy, int sz) {
        size = new int[] {sx, sy, sz};
    }

    public StructureTemplate block(int x, int y, int z, String name) {
        if (!palette.contains(name))
            palette.add(name);
        blocks.add(new int[] {x, y, z, palette.indexOf(name)});
        return this;
    }

    // save: writes a fresh copy of size, blocks and palette.
    public void m_74618_(CompoundTag tag) {
        // Writes no entities or DataVersion, which the game's save adds.
        tag.m_128365_("size", ints(size));
        ListTag blockList = new ListTag();
        for (int[] b : blocks) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("pos", ints(b[0], b[1], b[2]));
            entry.m_128405_("state", b[3]);
            blockList.add(entry);
        }
        tag.m_128365_("blocks", blockList);
        ListTag paletteList = new ListTag();
        for (String name : palette) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", name);
            paletteList.add(entry);
        }
        tag.m_128365_("palette", paletteList);
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int v : values)
            list.add(IntTag.m_128679_(v));
        return list;
    }
}
