// Stand-in for Minecraft's DynamicRegistryManager; no registry is looked up here.
package net.minecraft;

public class class_5455 {
    public static final class_5455 field_40585 = new class_5455();
}
