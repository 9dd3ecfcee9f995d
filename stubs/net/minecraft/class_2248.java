// Stand-in for Minecraft's Block: a block and the item that places it.
package net.minecraft;

public class class_2248 implements class_1935 {
    private final class_1792 item;

    public class_2248(String id) {
        this.item = new class_1792(id);
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }
}
