// Stand-in for the game's string tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public int getId() {
        return 8;
    }

    public String toString() {
        return '"' + value + '"';
    }
}
