/*
 * On a server-side login while SGISessionFlags.RESTART_REQUIRED is set, sends the player a chat
 * message and sets SGISessionFlags.CRASH_ARMED. It does nothing when the entity or its server is
 * null.
 */
package net.mcreator.structuregenerationimprover.events;

import net.mcreator.structuregenerationimprover.SGISessionFlags;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SGIRestartCrashArmer {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {

        if (event.getEntity() == null)
            return;

        if (event.getEntity().m_9236_().f_46443_)
            return;

        if (!SGISessionFlags.RESTART_REQUIRED)
            return;

        MinecraftServer server = event.getEntity().m_20194_();
        if (server == null)
            return;

        event.getEntity().m_213846_(
                Component.m_237113_("[Structure Generation Improver] Regenerated Datapack. Restart executed.")
        );

        // Set on each qualifying login. Nothing here clears it.
        SGISessionFlags.CRASH_ARMED = true;
    }

}
