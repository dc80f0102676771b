/*
 * Checks how a template's NBT is widened with air around it when its id has shell settings with a
 * positive radius. The size grows by twice the radius on x and z, existing blocks shift by the
 * radius, air joins the palette, and air fills the ring and the layer above the footprint. A
 * radius of 0, or an id without settings, leaves the tag as it was.
 */
package net.mcreator.structuregenerationimprover;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StructureShellUtilTest {
    private static final ResourceLocation WIDE = ResourceLocation.parse("example:wide");
    private static final ResourceLocation FLAT = ResourceLocation.parse("example:flat");

    @BeforeEach
    void config() throws Exception {
        // wide has radius 4 and flat radius 0, and both have a vertical offset of 3.
        TestGame.writeConfig("""
                {"Shell settings": {"example:wide": {"radius": 4, "verticalOffset": 3},
                                    "example:flat": {"radius": 0, "verticalOffset": 3}}}""");
        StructureConfigManager.loadConfig();
    }

    /**
     * A 10 by 6 by 8 template with stone at one corner and dirt at the opposite one, written into
     * a fresh tag by m_74618_.
     */
    private static CompoundTag template() {
        CompoundTag tag = new CompoundTag();
        new StructureTemplate(10, 6, 8).block(0, 0, 0, "minecraft:stone").block(9, 5, 7, "minecraft:dirt")
                .m_74618_(tag);
        return tag;
    }

    @Test
    void widensByRadiusShiftsBlocksAndAddsAir() {
        CompoundTag tag = template();
        StructureShellUtil.applyEllipsoidShellNBT(tag, WIDE);

        // Radius 4 gives x 10 + 8 = 18, keeps y at 6, and gives z 8 + 8 = 16.
        ListTag size = tag.m_128437_("size", 3);
        assertEquals(18, size.m_128763_(0));
        assertEquals(6, size.m_128763_(1));
        assertEquals(16, size.m_128763_(2));

        ListTag blocks = tag.m_128437_("blocks", 10);
        // Existing blocks keep their order and shift by 4 on x and z: (0, 0, 0) moves to (4, 0, 4)
        // and (9, 5, 7) to (13, 5, 11).
        assertEquals("[4, 0, 4]", blocks.m_128728_(0).m_128437_("pos", 3).toString());
        assertEquals("[13, 5, 11]", blocks.m_128728_(1).m_128437_("pos", 3).toString());

        ListTag palette = tag.m_128437_("palette", 10);
        // Stone and dirt keep ids 0 and 1, and air is appended as id 2.
        assertEquals(3, palette.size());
        assertEquals("minecraft:air", palette.m_128728_(2).m_128461_("Name"));

        // The shell slopes down from the structure: (9, 3) lies beside it, (9, 0) on the outer ring.
        int besideTop = 0, outerTop = 0;
        boolean clearedAbove = false, ringAir = false;
        // Entries from index 2 on are the added ones, and each must use state 2, air.
        for (int i = 2; i < blocks.size(); i++) {
            CompoundTag b = blocks.m_128728_(i);
            ListTag pos = b.m_128437_("pos", 3);
            int x = pos.m_128763_(0), y = pos.m_128763_(1), z = pos.m_128763_(2);
            assertTrue(b.toString().endsWith(",state:2}"), "not air: " + b);
            // The shifted footprint covers x 4..13 and z 4..11, and everything outside it is the
            // ring.
            boolean ring = x < 4 || x >= 14 || z < 4 || z >= 12;
            if (ring) {
                assertTrue(y > 0, "air in layer 0 of the ring at " + pos);
                ringAir = true;
                if (x == 9 && z == 3) besideTop = Math.max(besideTop, y);
                if (x == 9 && z == 0) outerTop = Math.max(outerTop, y);
            } else
                clearedAbove |= y == 6;
        }
        // Inside the footprint, air must appear at y 6, one above the template's top layer, 5.
        assertTrue(clearedAbove && ringAir);
        // Column (9, 3), next to the footprint, has air up to y 2. Column (9, 0), on the outer
        // edge, has none, since layer 0 of the ring never gets air.
        assertEquals(2, besideTop);
        assertEquals(0, outerTop);
    }

    @Test
    void zeroRadiusOrNoSettingsLeaveTheTagAlone() {
        CompoundTag flat = template();
        StructureShellUtil.applyEllipsoidShellNBT(flat, FLAT);
        // CompoundTag has no equals here, so the text forms are compared against a freshly built
        // template.
        assertEquals(template().toString(), flat.toString());

        CompoundTag unknown = template();
        StructureShellUtil.applyEllipsoidShellNBT(unknown, ResourceLocation.parse("example:none"));
        assertEquals(template().toString(), unknown.toString());
    }
}
