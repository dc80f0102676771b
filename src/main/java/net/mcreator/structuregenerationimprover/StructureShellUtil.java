/*
 * Adds a band of air around a saved structure template so that terrain near it is cleared. The
 * footprint is widened by the configured radius on each x and z side, and every block is shifted
 * into its middle. Air entries are then added in a column above the original top and in a ring
 * around it whose height falls with distance. A set of packed coordinates records positions that
 * already hold an entry, so no position gets a second one.
 */
package net.mcreator.structuregenerationimprover;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Random;

import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

public class StructureShellUtil {

    private static final Logger SGI_LOG = LogUtils.getLogger();

    public static void applyEllipsoidShellNBT(CompoundTag tag, ResourceLocation id) {
        if (tag == null)
            return;

        StructureConfigManager.ShellSettings settings = StructureConfigManager.getShellSettings(id);
        if (settings == null)
            return;

        if (settings.radius <= 0)
            return;

        final int radius = settings.radius;
        final double verticalOffset = settings.verticalOffset;
        double exponentialSpeed = settings.exponentialSpeed;
        // Non-positive speeds fall back to 1, which makes the ring height fall linearly with
        // distance.
        if (exponentialSpeed <= 0)
            exponentialSpeed = 1.0;

        ListTag sizeList = tag.m_128437_("size", 3);
        if (sizeList.size() < 3)
            return;

        int sx = sizeList.m_128763_(0);
        int sy = sizeList.m_128763_(1);
        int sz = sizeList.m_128763_(2);

        // Example: size 10x5x6 with radius 4 becomes 18x5x14. Blocks move by 4 in x and z, and
        // height is kept.
        int nsx = sx + radius * 2;
        int nsz = sz + radius * 2;

        // Looked up or appended before any air entry is built, since each new entry stores this
        // palette index as its state.
        int airIndex = ensureBlockInPalette(tag, "minecraft:air");

        ListTag blocks = tag.m_128437_("blocks", 10);
        HashSet<Long> occupied = new HashSet<>(blocks.size() * 2);

        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            ListTag pos = b.m_128437_("pos", 3);
            if (pos.size() >= 3) {
                int nx = pos.m_128763_(0) + radius;
                int ny = pos.m_128763_(1);
                int nz = pos.m_128763_(2) + radius;

                pos.set(0, IntTag.m_128679_(nx));
                pos.set(1, IntTag.m_128679_(ny));
                pos.set(2, IntTag.m_128679_(nz));

                occupied.add(pack(nx, ny, nz));
            }
        }

        sizeList.set(0, IntTag.m_128679_(nsx));
        sizeList.set(2, IntTag.m_128679_(nsz));
        tag.m_128365_("size", sizeList);

        // Air fills layers from sy up to sy plus the whole-number part of the offset, over the
        // original footprint only. With sy 5 and offset 8.7 that is layers 5 through 13.
        int clearHeight = sy + (int) verticalOffset;
        for (int x = radius; x < radius + sx; x++) {
            for (int z = radius; z < radius + sz; z++) {
                for (int y = sy; y <= clearHeight; y++) {
                    long key = pack(x, y, z);
                    if (!occupied.contains(key)) {
                        CompoundTag nb = new CompoundTag();
                        ListTag p = new ListTag();
                        p.add(IntTag.m_128679_(x));
                        p.add(IntTag.m_128679_(y));
                        p.add(IntTag.m_128679_(z));
                        nb.m_128365_("pos", p);
                        nb.m_128405_("state", airIndex);
                        blocks.add(nb);
                        occupied.add(key);
                    }
                }
            }
        }

        double centerX = radius + sx / 2.0;
        double centerZ = radius + sz / 2.0;
        // The inner edge uses the shorter side. On a 10x6 footprint, columns inside the footprint
        // but farther than 3 from the center also get ring air where no block exists.
        double innerRadius = Math.min(sx, sz) / 2.0;
        double outerRadius = innerRadius + radius;

        for (int x = 0; x < nsx; x++) {
            for (int z = 0; z < nsz; z++) {

                double dx = x - centerX;
                double dz = z - centerZ;
                double dist = Math.sqrt(dx * dx + dz * dz);

                if (dist <= innerRadius) continue;
                if (dist > outerRadius) continue;

                // Maps distance across the ring to 1..0, highest beside the structure;
                // exponentialSpeed above 1 lowers the air quickly away from it, below 1 keeps it
                // high further out.
                double normalized = (outerRadius - dist) / radius;
                // With radius 4, an outer radius of 7 and a distance of 5, normalized is 0.5, and
                // a speed of 2 gives 0.25.
                double shaped = Math.pow(normalized, exponentialSpeed);

                // Noise adds at most ±0.075, and the clamp keeps the height between zero and the
                // vertical offset.
                double noise = pseudoNoise(x, z) * 0.15;
                shaped = Math.max(0.0, Math.min(1.0, shaped + noise));

                // Continuing the example, an offset of 8 gives round(8 × 0.25) = 2 before noise,
                // so layers 1 and 2 become air. Layer 0 is never filled.
                int maxY = (int) Math.round(verticalOffset * shaped);

                if (maxY <= 0) continue;

                for (int y = 1; y <= maxY; y++) {
                    long key = pack(x, y, z);
                    if (occupied.contains(key)) continue;

                    CompoundTag nb = new CompoundTag();
                    ListTag p = new ListTag();
                    p.add(IntTag.m_128679_(x));
                    p.add(IntTag.m_128679_(y));
                    p.add(IntTag.m_128679_(z));
                    nb.m_128365_("pos", p);
                    nb.m_128405_("state", airIndex);
                    blocks.add(nb);

                    occupied.add(key);
                }
            }
        }

        tag.m_128365_("blocks", blocks);
    }

    /**
     * Seeds a fresh Random from the coordinates, so a column gets the same value in [-0.5, 0.5) on
     * every run.
     */
    private static double pseudoNoise(int x, int z) {
        long seed = (x * 73428767L) ^ (z * 912931L);
        Random r = new Random(seed);
        return r.nextDouble() - 0.5;
    }

    /**
     * Returns the index of the first palette entry with this name. Otherwise it appends an entry
     * holding only the name and returns the last index.
     */
    private static int ensureBlockInPalette(CompoundTag tag, String blockId) {
        ListTag palette = tag.m_128437_("palette", 10);

        for (int i = 0; i < palette.size(); i++) {
            CompoundTag e = palette.m_128728_(i);
            if (blockId.equals(e.m_128461_("Name")))
                return i;
        }

        CompoundTag n = new CompoundTag();
        n.m_128359_("Name", blockId);
        palette.add(n);
        tag.m_128365_("palette", palette);

        return palette.size() - 1;
    }

    // Packs three 21-bit coordinates into a single long key
    private static long pack(int x, int y, int z) {
        // Each coordinate keeps its low 21 bits, so values from 0 to 2097151 give distinct keys
        // and negative values wrap into that range.
        return ((long) (x & 0x1FFFFF) << 42) |
               ((long) (y & 0x1FFFFF) << 21) |
               ((long) (z & 0x1FFFFF));
    }
}
