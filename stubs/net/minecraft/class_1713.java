// Stand-in for Minecraft's SlotActionType: a plain click picks up.
package net.minecraft;

public enum class_1713 {
    field_7790
}
