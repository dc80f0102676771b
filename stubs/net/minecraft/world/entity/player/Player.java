// Stand-in for the game's player: its level, its server, and the messages sent to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Player {
    public final List<Component> messages = new ArrayList<>();
    private final Level level;
    private final MinecraftServer server;

    public Player(Level level, MinecraftServer server) {
        this.level = level;
        this.server = server;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // getServer
    public MinecraftServer m_20194_() {
        return server;
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        // Kept and printed here; nothing reaches a client.
        messages.add(message);
        System.out.println("[chat] " + message);
    }
}
