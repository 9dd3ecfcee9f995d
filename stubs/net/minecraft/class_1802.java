// Stand-in for Minecraft's Items: the items the menus show, named by their intermediary fields.
package net.minecraft;

/**
 * Ids here repeat the field names, unlike Minecraft's items, which carry their registry ids.
 */
public class class_1802 {
    public static final class_1792 field_8448 = new class_1792("minecraft:field_8448");
    public static final class_1792 field_8656 = new class_1792("minecraft:field_8656");
    public static final class_1792 field_8871 = new class_1792("minecraft:field_8871");
    public static final class_1792 field_8879 = new class_1792("minecraft:field_8879");
    public static final class_1792 field_19057 = new class_1792("minecraft:field_19057");
    public static final class_1792 field_8407 = new class_1792("minecraft:field_8407");
    public static final class_1792 field_8107 = new class_1792("minecraft:field_8107");
    public static final class_1792 field_8045 = new class_1792("minecraft:field_8045");
    public static final class_1792 field_8077 = new class_1792("minecraft:field_8077");
}
