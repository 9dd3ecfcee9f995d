// Stand-in for sgui's GuiElement: what one slot shows, and what a click on it runs.
package eu.pb4.sgui.api.elements;

import eu.pb4.sgui.api.ClickType;

import java.util.List;

import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public record GuiElement(class_1799 item, class_2561 name, List<class_2561> lore, boolean hideTooltip, ClickCallback callback) {

    public void click(int index, ClickType type) {
        // Reports the pick-up action for every click; sgui passes the action the client actually
        // sent, such as a shift-click.
        callback.click(index, type, class_1713.field_7790);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(item.method_7909() + " \"" + name.getString() + "\"");
        lore.forEach(line -> text.append("\n      ").append(line.getString()));
        return text.toString();
    }

    public interface ClickCallback {
        void click(int index, ClickType type, class_1713 action);
    }

    public interface ClickTypeCallback {
        void click(ClickType type);
    }
}
