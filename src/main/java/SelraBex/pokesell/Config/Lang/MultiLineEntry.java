/*
 * Holds a message as a list of MiniMessage lines, as used for lore. replace rewrites every line,
 * getMultiLineText parses each line, and getText parses only the first line, which throws when the
 * list is empty.
 */
package SelraBex.pokesell.Config.Lang;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class MultiLineEntry extends LangEntry {
    private List<String> text;

    public MultiLineEntry(List<String> text) {
        this.text = text;
    }

    @Override
    public void replace(String word, String replacement) {
        // toList returns a new unmodifiable list, so the list passed to the constructor is never
        // changed.
        text = text.stream().map(s -> s.replace(word, replacement)).toList();
    }

    @Override
    public Component getText(MiniMessage miniMessage) {
        return miniMessage.deserialize(text.getFirst());
    }

    @Override
    public List<Component> getMultiLineText(MiniMessage miniMessage) {
        return text.stream().map(miniMessage::deserialize).toList();
    }
}
