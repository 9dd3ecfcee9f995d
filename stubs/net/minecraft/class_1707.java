// Stand-in for Minecraft's GenericContainerScreenHandler, the chest screen's type.
package net.minecraft;

public class class_1707 {
}
