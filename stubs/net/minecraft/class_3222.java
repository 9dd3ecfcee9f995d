// Stand-in for Minecraft's ServerPlayerEntity: a joined player, its chat and the screen it has open.
package net.minecraft;

import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1297 {
    private final class_1937 world;
    public final List<String> chat = new ArrayList<>();
    public SimpleGui screen;

    public class_3222(MinecraftServer server, UUID uuid, String name) {
        super(uuid, name);
        this.world = new class_1937(server);
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_43496(class_2561 text) {
        chat.add(text.getString());
        System.out.println("[chat] " + text.getString());
    }

    public void sendMessage(Component message) {
        method_43496(class_2561.method_30163(PlainTextComponentSerializer.plainText().serialize(message)));
    }

    public void method_7346() {
        // Only forgets the screen; Minecraft also tells the client and lets the open screen
        // handler run its close logic.
        screen = null;
    }
}
