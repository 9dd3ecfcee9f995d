// Stand-in for Minecraft's Blocks: the blocks the earlier party menu shows.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10118 = new class_2248("minecraft:field_10118");
    public static final class_2248 field_10077 = new class_2248("minecraft:field_10077");
    public static final class_2248 field_10170 = new class_2248("minecraft:field_10170");
}
