// Stand-in for the game's NBT writer: the tag's text form, gzip-compressed.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    // writeCompressed
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(tag.toString().getBytes(StandardCharsets.UTF_8));
        gzip.finish();
    }
}
