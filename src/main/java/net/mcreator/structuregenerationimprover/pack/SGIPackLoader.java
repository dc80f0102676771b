package net.mcreator.structuregenerationimprover.pack;

import net.mcreator.structuregenerationimprover.SGISessionFlags;
import net.mcreator.structuregenerationimprover.config.StructureConfigManager;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Static handlers here are registered automatically with the event bus.
 */
@EventBusSubscriber
public class SGIPackLoader {

    /**
     * Fires before levels load, so the config is read before any structure generates.
     */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        System.out.println("SGI: ServerAboutToStartEvent triggered.");

        MinecraftServer server = event.getServer();

        // Load the structure config before the server starts
        StructureConfigManager.loadConfig();

        // A rebuilt pack is only read by the next start, so a restart is flagged.
        if (SGIPackManager.generateOrUpdate(server))
            SGISessionFlags.RESTART_REQUIRED = true;
    }
}
