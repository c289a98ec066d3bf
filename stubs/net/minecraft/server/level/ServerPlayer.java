// Stand-in for the game's server-side player.
// m_5661_ = displayClientMessage (true shows it on the action bar, false in chat).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Each message shown, as "[action bar] text" or "[chat] text", for the host to read. */
    public final List<String> messages = new ArrayList<>();

    public void m_5661_(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.text());
    }
}
