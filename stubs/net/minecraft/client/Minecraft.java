// Stand-in for the game's client: its player, its level, its screen and the tasks queued for its thread.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    // The local player.
    public LocalPlayer f_91074_;
    // The level.
    public ClientLevel f_91073_;
    public Screen screen;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    // getInstance
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // Queues the task for the next tick.
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // One tick's own work: runs the tasks queued before it.
    public void runTick() {
        for (int n = tasks.size(); n > 0; n--)
            tasks.poll().run();
    }

    // setScreen
    public void m_91152_(Screen screen) {
        this.screen = screen;
        System.out.println("[client] screen: " + screen.getClass().getSimpleName());
    }
}
