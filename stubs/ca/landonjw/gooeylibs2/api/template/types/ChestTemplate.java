// Stand-in for GooeyLibs' ChestTemplate: rows of nine buttons.
package ca.landonjw.gooeylibs2.api.template.types;

import ca.landonjw.gooeylibs2.api.button.GooeyButton;

import java.util.Arrays;

public record ChestTemplate(GooeyButton[] slots) {

    public static class Builder {
        private final GooeyButton[] slots;

        public Builder(int rows) {
            this.slots = new GooeyButton[rows * 9];
        }

        public Builder fill(GooeyButton button) {
            Arrays.fill(slots, button);
            return this;
        }

        public Builder set(int row, int column, GooeyButton button) {
            slots[row * 9 + column] = button;
            return this;
        }

        public ChestTemplate build() {
            return new ChestTemplate(slots.clone());
        }
    }
}
