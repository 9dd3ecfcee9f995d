// Stand-in for Minecraft's World: the server it runs on.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_1937(MinecraftServer server) {
    public MinecraftServer method_8503() {
        return server;
    }
}
