// Stand-in for Minecraft's MinecraftServer: counts ticks and runs the end-of-tick listeners.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_5455;

public class MinecraftServer {
    private int ticks;

    public int method_3780() {
        return ticks;
    }

    public class_5455 method_30611() {
        return class_5455.field_40585;
    }

    public void tick() {
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
