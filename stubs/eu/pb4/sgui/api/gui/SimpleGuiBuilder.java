// Stand-in for sgui's SimpleGuiBuilder: fills the slots and title of a chest screen.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.elements.GuiElement;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class SimpleGuiBuilder {
    private final GuiElement[] slots;
    private class_2561 title = class_2561.method_43473();

    public SimpleGuiBuilder(class_3917<?> type, boolean manipulatePlayerSlots) {
        // Ignores manipulatePlayerSlots; sgui then also adds the player's 36 inventory slots after
        // the chest's.
        this.slots = new GuiElement[type.slots()];
    }

    public void setSlot(int index, GuiElement element) {
        slots[index] = element;
    }

    public int getFirstEmptySlot() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public void setTitle(class_2561 title) {
        this.title = title;
    }

    public SimpleGui build(class_3222 player) {
        return new SimpleGui(player, title, slots.clone());
    }
}
