/*
 * Checks the restart notice from both ends. A server-side login while RESTART_REQUIRED is set
 * messages the player and sets CRASH_ARMED. Client ticks then message the local player, disconnect
 * on the next tick and open the title screen. SGISessionFlags and the Minecraft instance are
 * static, so each test sets them itself.
 */
package net.mcreator.structuregenerationimprover;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.mcreator.structuregenerationimprover.client.SGIReturnToMenuHandler;
import net.mcreator.structuregenerationimprover.events.SGIRestartCrashArmer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RestartNoticeTest {
    private final MinecraftServer server = new MinecraftServer(Path.of("world"), new StructureTemplateManager());

    @BeforeEach
    void flags() {
        // The flags are static and shared with the other tests, so each test starts with a restart
        // pending and nothing armed.
        SGISessionFlags.RESTART_REQUIRED = true;
        SGISessionFlags.CRASH_ARMED = false;
    }

    private static Player login(Player player) {
        SGIRestartCrashArmer.onPlayerLogin(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    @Test
    void loginWhileFlaggedMessagesThePlayerAndArms() {
        // false builds a server-side level.
        Player player = login(new Player(new Level(false), server));
        assertEquals(1, player.messages.size());
        assertTrue(SGISessionFlags.CRASH_ARMED);
    }

    @Test
    void loginOnClientSideOrUnflaggedSendsNothing() {
        // true builds a client-side level, which gets no message even though the flag is set.
        assertTrue(login(new Player(new Level(true), server)).messages.isEmpty());
        SGISessionFlags.RESTART_REQUIRED = false;
        assertTrue(login(new Player(new Level(false), server)).messages.isEmpty());
        // Neither login armed the crash: the first was client side, and the second came with the
        // flag cleared.
        assertFalse(SGISessionFlags.CRASH_ARMED);
    }

    private static void tick(TickEvent.Phase phase) {
        SGIReturnToMenuHandler.onClientTick(new TickEvent.ClientTickEvent(phase));
    }

    @Test
    void clientTicksDisconnectThenOpenTheTitleScreen() {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel();
        LocalPlayer player = mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        // Clears any screen an earlier test left on the singleton.
        mc.screen = null;

        tick(TickEvent.Phase.START);
        assertTrue(player.messages.isEmpty());

        // END sends the notice and queues the disconnect with execute instead of running it, so
        // the level is still there right after.
        tick(TickEvent.Phase.END);
        assertEquals(1, player.messages.size());
        assertNotNull(mc.f_91073_, "disconnect waits for the next tick");

        // runTick runs the queued disconnect, which clears both the level and the local player.
        mc.runTick();
        assertNull(mc.f_91073_);
        assertNull(mc.f_91074_);
        // With the level gone, the next END opens the title screen and clears RESTART_REQUIRED
        // without sending a second message.
        tick(TickEvent.Phase.END);
        assertInstanceOf(TitleScreen.class, mc.screen);
        assertFalse(SGISessionFlags.RESTART_REQUIRED);
        assertEquals(1, player.messages.size());
    }
}
