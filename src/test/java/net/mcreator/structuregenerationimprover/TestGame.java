/*
 * Gives the tests the config path and a server start that posts ServerAboutToStartEvent to the
 * config manager and the pack loader. Each start builds a new bus, so the handlers are registered
 * once per start, and only static state and files carry over between calls.
 */
package net.mcreator.structuregenerationimprover;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.mcreator.structuregenerationimprover.pack.SGIPackLoader;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** The game's part in the tests: the config file, and a server start as the loader posts it. */
final class TestGame {
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("structure_generation_improver.json");

    static void writeConfig(String json) throws IOException {
        // The config folder may not exist yet on a fresh run.
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, json);
    }

    static void start(MinecraftServer server) {
        IEventBus bus = BusBuilder.builder().build();
        bus.register(StructureConfigManager.class);
        bus.register(SGIPackLoader.class);
        ServerLifecycleHooks.currentServer = server;
        bus.post(new ServerAboutToStartEvent(server));
    }
}
