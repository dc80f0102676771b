// Stand-in for the game's level on the client.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    // disconnect: the client leaves this level, and its local player goes with it.
    public void m_7462_() {
        System.out.println("[client] disconnected");
        Minecraft.m_91087_().f_91073_ = null;
        Minecraft.m_91087_().f_91074_ = null;
    }
}
