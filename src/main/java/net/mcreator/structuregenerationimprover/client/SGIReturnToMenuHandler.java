/*
 * Sends the client back to the title screen once after the restart flag is set, spreading the work
 * over several client ticks. On the first qualifying tick it sets scheduled, shows a chat message
 * to the local player, and queues a client-thread task that calls m_7462_ on f_91073_ if that
 * field is set. A later tick that finds f_91073_ null opens the title screen and clears both the
 * shared flag and scheduled.
 */
package net.mcreator.structuregenerationimprover.client;

import net.mcreator.structuregenerationimprover.SGISessionFlags;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SGIReturnToMenuHandler {

    private static boolean scheduled = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {

        // Runs once per tick after the tick's work, and only while a restart is flagged and a
        // local player exists or the return is already under way.
        if (event.phase != TickEvent.Phase.END)
            return;

        if (!SGISessionFlags.RESTART_REQUIRED)
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null && !scheduled)
            return;

        if (!scheduled) {
            // Set before anything else, so the message and queued task happen once even if more
            // ticks pass before f_91073_ becomes null.
            scheduled = true;

            mc.f_91074_.m_213846_(
                    Component.m_237113_(
                            "[Structure Generation Improver] Datapack regenerated. Restart already applied. Returning to main menu..."
                    )
            );

            mc.execute(() -> {
                if (mc.f_91073_ != null) {
                    mc.f_91073_.m_7462_();
                }
            });
        }

        if (scheduled && mc.f_91073_ == null) {
            mc.m_91152_(new TitleScreen());
            SGISessionFlags.RESTART_REQUIRED = false;
            scheduled = false;
        }
    }
}
