// Stand-in for GooeyLibs' GooeyButton: an item shown in a slot and what a click on it runs.
package ca.landonjw.gooeylibs2.api.button;

import java.util.function.Consumer;

import net.minecraft.class_1799;

public class GooeyButton {
    private class_1799 display;
    /**
     * Stored but never run by this stub; in GooeyLibs, a click on the open page runs it.
     */
    private final Consumer<ButtonAction> onClick;

    private GooeyButton(class_1799 display, Consumer<ButtonAction> onClick) {
        this.display = display;
        this.onClick = onClick;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setDisplay(class_1799 display) {
        this.display = display;
    }

    public static class Builder {
        private class_1799 display;
        private Consumer<ButtonAction> onClick = action -> {};

        public Builder display(class_1799 display) {
            this.display = display;
            return this;
        }

        public Builder onClick(Consumer<ButtonAction> onClick) {
            this.onClick = onClick;
            return this;
        }

        public GooeyButton build() {
            return new GooeyButton(display, onClick);
        }
    }
}
