/*
 * Holds one MiniMessage string that replace edits in place. getMultiLineText wraps the single
 * parsed component in a one-element list, so callers can treat both entry kinds alike.
 */
package SelraBex.pokesell.Config.Lang;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class SingleLineEntry extends LangEntry {
    private String text;

    public SingleLineEntry(String text) {
        this.text = text;
    }

    @Override
    public void replace(String word, String replacement) {
        text = text.replace(word, replacement);
    }

    @Override
    public Component getText(MiniMessage miniMessage) {
        return miniMessage.deserialize(text);
    }

    @Override
    public List<Component> getMultiLineText(MiniMessage miniMessage) {
        return List.of(miniMessage.deserialize(text));
    }
}
