// Stand-in for Minecraft's ServerCommandSource: who runs a command, a player or the server console.
package net.minecraft;

public record class_2168(class_1297 entity) {
    public boolean method_43737() {
        return entity instanceof class_3222;
    }

    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public void method_45068(class_2561 message) {
        if (entity instanceof class_3222 player) {
            player.method_43496(message);
        } else {
            System.out.println("[console] " + message.getString());
        }
    }
}
