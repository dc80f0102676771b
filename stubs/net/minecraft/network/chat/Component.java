// Stand-in for the game's chat component: plain text.
package net.minecraft.network.chat;

public record Component(String text) {
    // literal
    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String toString() {
        return text;
    }
}
