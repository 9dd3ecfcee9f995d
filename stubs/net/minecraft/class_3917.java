// Stand-in for Minecraft's ScreenHandlerType: the chest screens and their slot counts.
package net.minecraft;

public class class_3917<T> {
    public static final class_3917<class_1707> field_18665 = new class_3917<>(18);
    public static final class_3917<class_1707> field_17327 = new class_3917<>(54);

    private final int slots;

    private class_3917(int slots) {
        this.slots = slots;
    }

    public int slots() {
        return slots;
    }
}
