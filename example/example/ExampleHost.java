/*
 * Runs the mod's server-start, login, client-tick and chunk-generation hooks in turn against stub
 * game objects, and prints what each step leaves behind. The server start posts
 * ServerAboutToStartEvent on a fresh bus that holds StructureConfigManager and SGIPackLoader, the
 * same steps TestGame.start takes. The later steps read the static SGISessionFlags that the start
 * and the login set, so the steps must run in this order. The Minecraft instance is a shared
 * singleton that the tick step changes.
 */
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.mcreator.structuregenerationimprover.SGISessionFlags;
import net.mcreator.structuregenerationimprover.StructureEdgeBlendUtil;
import net.mcreator.structuregenerationimprover.client.SGIReturnToMenuHandler;
import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.mcreator.structuregenerationimprover.events.SGIRestartCrashArmer;
import net.mcreator.structuregenerationimprover.pack.SGIPackLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Does the game's part for the mod in the working directory, the game folder: starts a server whose
 * world has three templates, logs a player in, runs client ticks and generates one chunk.
 */
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        // Path.of("") is the working directory, and the world folder below is relative, so every
        // file the start writes lands under it.
        System.out.println("== game folder " + Path.of("").toAbsolutePath());

        StructureTemplateManager templates = new StructureTemplateManager();
        // Each template's second block sits at its size minus one on every axis (9, 5, 7 in a 10
        // by 6 by 8 box), so it marks the far corner of the template's box.
        templates.add(ResourceLocation.parse("example:tower"), new StructureTemplate(10, 6, 8)
                .block(0, 0, 0, "minecraft:stone_bricks").block(9, 5, 7, "minecraft:oak_planks"));
        templates.add(ResourceLocation.parse("example:hut"), new StructureTemplate(5, 4, 5)
                .block(2, 0, 2, "minecraft:oak_planks"));
        // A minecraft-namespace id: under the default blacklist pattern "minecraft.*",
        // StructureConfigManagerTest's namespace rule makes it blacklisted.
        templates.add(ResourceLocation.parse("minecraft:igloo"), new StructureTemplate(7, 5, 7)
                .block(3, 0, 3, "minecraft:snow_block"));
        MinecraftServer server = new MinecraftServer(Path.of("world"), templates);

        System.out.println("== server about to start");
        IEventBus bus = BusBuilder.builder().build();
        bus.register(StructureConfigManager.class);
        bus.register(SGIPackLoader.class);
        // Set before posting, so any handler that looks the server up through ServerLifecycleHooks
        // instead of the event finds this one.
        ServerLifecycleHooks.currentServer = server;
        // The handlers run within post, so the config is loaded and the pack is written before the
        // lines below read them.
        bus.post(new ServerAboutToStartEvent(server));

        templates.listTemplates().forEach(id -> System.out.println(id
                + ": structure blacklisted " + StructureConfigManager.isStructureBlacklisted(id)
                + ", foundation blacklisted " + StructureConfigManager.isFoundationBlacklisted(id)
                + ", shell " + StructureConfigManager.hasShell(id)));
        // Files.walk throws NoSuchFileException when world/datapacks is missing, so this needs the
        // start to have created it. The try closes the walk's open directory handles.
        try (Stream<Path> files = Files.walk(Path.of("world", "datapacks"))) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("file " + f));
        }
        // SGIPackManagerTest shows the start sets this when it writes or changes the generated
        // pack, and leaves it false when the pack is current.
        System.out.println("restart required: " + SGISessionFlags.RESTART_REQUIRED);

        System.out.println("== player logs in");
        // A Level built with false is server side. RestartNoticeTest shows a login there messages
        // the player and sets CRASH_ARMED only while RESTART_REQUIRED is true.
        SGIRestartCrashArmer.onPlayerLogin(new PlayerEvent.PlayerLoggedInEvent(new Player(new Level(false), server)));
        System.out.println("crash armed: " + SGISessionFlags.CRASH_ARMED);

        System.out.println("== client ticks");
        Minecraft mc = Minecraft.m_91087_();
        // Both fields must be set before the ticks, because the tick handler messages the local
        // player and the later disconnect clears both.
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        // Stops after three ticks, or as soon as the title screen is open. With RESTART_REQUIRED
        // set, tick 1's END messages the player and queues the disconnect. Tick 2's runTick then
        // runs the disconnect, and its END opens TitleScreen, so the loop ends after printing
        // "tick 2: level gone, screen TitleScreen".
        for (int tick = 1; tick <= 3 && !(mc.screen instanceof TitleScreen); tick++) {
            SGIReturnToMenuHandler.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            // Runs between the two phases, as in the game's tick. A task queued with execute
            // during one END runs only here in the next tick, because runTick takes just the tasks
            // already queued.
            mc.runTick();
            SGIReturnToMenuHandler.onClientTick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            // The level is checked for null because the disconnect clears it.
            System.out.println("tick " + tick + ": level " + (mc.f_91073_ == null ? "gone" : "loaded")
                    + ", screen " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        }

        System.out.println("== chunk 1,0 generated beside a structure in chunk 0,0 (x 2..13, y 64..72, z 2..13)");
        StructureManager structures = new StructureManager();
        ChunkPos chunkPos = new ChunkPos(1, 0);
        // The start is stored under the chunk being generated, 1,0, although its box lies in chunk
        // 0,0, so a lookup by this chunk's position finds it. Its footprint ends at x 13, three
        // blocks short of this chunk's first column, x 16.
        structures.addStart(chunkPos, new StructureStart(new Structure(), new BoundingBox(2, 64, 2, 13, 72, 13)));
        ChunkAccess chunk = new ChunkAccess(chunkPos, 0, 256);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Chunk 1,0 covers world x 16..31. Filling y 0..63 with dirt makes 63 the top of every
        // column before the blend runs.
        for (int x = 16; x < 32; x++)
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 64; y++)
                    chunk.setBlockState(pos.set(x, y, z), Blocks.DIRT.defaultBlockState(), false);
        StructureEdgeBlendUtil.applyStructureEdgeBlend(new WorldGenRegion(), structures, chunk);
        // Stone is counted by identity with the default state, as the tests do, since the game
        // hands out one default state instance per block.
        int stone = 0;
        StringBuilder tops = new StringBuilder();
        for (int x = 16; x < 32; x++) {
            // getHeight minus one is the top block, 63 for a column the blend left alone. Along z
            // 8, inside the box's z range, column x is x minus 13 blocks from the box: x 16 is 3
            // away and x 24 is 11. That is past the ten blocks StructureEdgeBlendUtilTest allows,
            // so x 24..31 should print 63.
            tops.append(' ').append(chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, 8) - 1);
            for (int z = 0; z < 16; z++)
                for (int y = 0; y < 256; y++)
                    if (chunk.getBlockState(pos.set(x, y, z)) == Blocks.STONE.defaultBlockState())
                        stone++;
        }
        System.out.println("stone placed: " + stone + "; surface at z 8 for x 16..31:" + tops);
    }
}
