// Stand-in for sgui's GuiElementBuilder: sets up one slot's item, name, lore and click callback.
package eu.pb4.sgui.api.elements;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2561;

public class GuiElementBuilder {
    private class_1799 item;
    private class_2561 name = class_2561.method_43473();
    private List<class_2561> lore = List.of();
    private boolean hideTooltip;
    private GuiElement.ClickCallback callback = (index, type, action) -> {};

    public GuiElementBuilder() {
        this(class_1802.field_8879);
    }

    public GuiElementBuilder(class_1935 item) {
        this(new class_1799(item));
    }

    public GuiElementBuilder(class_1799 item) {
        this.item = item;
    }

    public GuiElementBuilder setItem(class_1935 item) {
        this.item = new class_1799(item);
        return this;
    }

    public GuiElementBuilder setName(class_2561 name) {
        this.name = name;
        return this;
    }

    public GuiElementBuilder setLore(List<class_2561> lore) {
        this.lore = lore;
        return this;
    }

    public GuiElementBuilder setCallback(GuiElement.ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElementBuilder setCallback(GuiElement.ClickTypeCallback callback) {
        this.callback = (index, type, action) -> callback.click(type);
        return this;
    }

    public GuiElementBuilder hideTooltip() {
        // Only sets a flag that the screen listing reads to skip the slot; sgui hides the item's
        // whole tooltip on the client.
        this.hideTooltip = true;
        return this;
    }

    // The default tooltip lines are the item's own; this stand-in draws none, so nothing changes.
    public GuiElementBuilder hideDefaultTooltip() {
        return this;
    }

    public GuiElement build() {
        return new GuiElement(item, name, lore, hideTooltip, callback);
    }
}
