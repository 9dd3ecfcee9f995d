/*
 * Defines the shared contract for single-line and multi-line message templates: replace
 * placeholders in place, then parse the result into one component or a list of components.
 */
package SelraBex.pokesell.Config.Lang;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public abstract class LangEntry {
    public abstract void replace(String word, String replacement);

    public abstract Component getText(MiniMessage miniMessage);

    public abstract List<Component> getMultiLineText(MiniMessage miniMessage);
}
