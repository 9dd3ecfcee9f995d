// Stand-in for Fabric's ServerTickEvents: the event fired at the end of each server tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(listeners -> server -> listeners.forEach(listener -> listener.onEndTick(server)));

    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
