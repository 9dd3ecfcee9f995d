// Stand-in for Minecraft's Text: a chat text kept as its plain string.
package net.minecraft;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class class_2561 {
    private final String text;

    protected class_2561(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    public static class_2561 method_30163(String text) {
        return new class_5250(text);
    }

    public static class_5250 method_43473() {
        return new class_5250("");
    }

    @Override
    public String toString() {
        return text;
    }

    // Stand-in for Text.Serializer: reads a text from its JSON form.
    public static class class_2562 {
        public static class_5250 method_10877(String json, class_5455 registries) {
            return new class_5250(PlainTextComponentSerializer.plainText().serialize(GsonComponentSerializer.gson().deserialize(json)));
        }
    }
}
