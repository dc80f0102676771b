// Stand-in for the game's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element types allowed, unlike the game's ListTag.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public int getId() {
        return 9;
    }

    // getInt: 0 when the element is not an int.
    public int m_128763_(int index) {
        return get(index) instanceof IntTag t ? t.value() : 0;
    }

    // getCompound: a new empty compound when the element is not one.
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag t ? t : new CompoundTag();
    }
}
