// Stand-in for sgui's SimpleGui: a chest screen that, once open, is the player's until closed or replaced.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElement;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SimpleGui {
    private final class_3222 player;
    private final class_2561 title;
    private final GuiElement[] slots;

    SimpleGui(class_3222 player, class_2561 title, GuiElement[] slots) {
        this.player = player;
        this.title = title;
        this.slots = slots;
    }

    public boolean open() {
        player.screen = this;
        System.out.println(this);
        return true;
    }

    public GuiElement getSlot(int index) {
        return slots[index];
    }

    // A click reaches the slot's element only while this is the player's open screen.
    public void click(int index, ClickType type) {
        if (player.screen == this && slots[index] != null) {
            slots[index].click(index, type);
        }
    }

    // The title, then each slot that shows more than filler: number, item, name and lore lines.
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[screen] " + title.getString() + " (" + slots.length + " slots)");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && !slots[i].hideTooltip()) {
                text.append(String.format("\n  %2d ", i)).append(slots[i]);
            }
        }
        return text.toString();
    }
}
