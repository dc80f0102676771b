// Stand-in for the game's NBT tag: every tag knows its type id and prints its text form.
package net.minecraft.nbt;

public interface Tag {
    // 3 int, 8 string, 9 list, 10 compound.
    int getId();
}
