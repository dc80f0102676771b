// Stand-in for the game's int tag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    // valueOf
    public static IntTag m_128679_(int value) {
        return new IntTag(value);
    }

    public int getId() {
        return 3;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
