// Stand-in for Minecraft's Entity: its UUID and name.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final class_2561 name;

    /**
     * Minecraft's Entity is built from a type and world instead.
     */
    public class_1297(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = class_2561.method_30163(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return name;
    }
}
